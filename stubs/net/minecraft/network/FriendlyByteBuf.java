// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a netty byte buffer, only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class FriendlyByteBuf {
    private final ByteBuf source = Unpooled.buffer();

    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public int readInt() { return source.readInt(); }
    public float readFloat() { return source.readFloat(); }
}
