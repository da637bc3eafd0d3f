// Stand-in for brigadier's com.mojang.brigadier.builder.LiteralArgumentBuilder: only what the mod and the host call.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public String getLiteral() { return literal; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * Brigadier matches literals in its command nodes; this stub compares one unquoted word.
     */
    @Override
    public void parse(StringReader reader, Map<String, Object> values) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        if (!word.equals(literal)) throw new CommandSyntaxException("Expected '" + literal + "', found '" + word + "'");
    }
}
