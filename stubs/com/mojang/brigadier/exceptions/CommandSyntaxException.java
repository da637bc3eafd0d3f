// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what the mod and the host call.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
