// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.Vec3Argument: three plain numbers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3> {
    public static Vec3Argument m_120841_() { return new Vec3Argument(); } // vec3

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) { // getVec3
        return context.getArgument(name, Vec3.class);
    }

    /**
     * Reads three plain numbers only; the game also takes ~ and ^ coordinates relative to the
     * source.
     */
    @Override
    public Vec3 parse(StringReader reader) throws CommandSyntaxException {
        double x = reader.readDouble();
        reader.skipWhitespace();
        double y = reader.readDouble();
        reader.skipWhitespace();
        return new Vec3(x, y, reader.readDouble());
    }
}
