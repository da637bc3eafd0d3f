/*
 * Carries one effect kind plus a float value from server to client. encode writes an int ordinal
 * then a float, decode reads them back in that order, and handle passes both to
 * ClientEventHandler.receiveEffect.
 */
package com.galtebex.network;

import com.galtebex.event.ClientEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StalkerEffectPacket {
    private final EffectType effectType;
    private final float data;

    public enum EffectType {
        START_CHASE,
        STOP_CHASE,
        BLINK_FLASH,
        REALITY_BREAK,
        DISTANCE_UPDATE,
        FAKE_DISCONNECT,
        WHISPER_EVENT
    }

    public StalkerEffectPacket(EffectType effectType, float data) {
        this.effectType = effectType;
        this.data = data;
    }

    public static void encode(StalkerEffectPacket packet, FriendlyByteBuf buf) {
        // The wire form is the enum position, so reordering or inserting EffectType constants
        // changes which effect a received int means; for example, 2 decodes as BLINK_FLASH.
        buf.writeInt(packet.effectType.ordinal());
        buf.writeFloat(packet.data);
    }

    public static StalkerEffectPacket decode(FriendlyByteBuf buf) {
        // An int outside 0 to 6 makes the array index throw here, before the float is read.
        EffectType type = EffectType.values()[buf.readInt()];
        float data = buf.readFloat();
        return new StalkerEffectPacket(type, data);
    }

    public static void handle(StalkerEffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers receiveEffect off the network thread onto the main work queue, while
        // setPacketHandled runs immediately.
        ctx.get().enqueueWork(() ->
            ClientEventHandler.receiveEffect(packet.effectType, packet.data)
        );
        ctx.get().setPacketHandled(true);
    }

    public EffectType getEffectType() { return effectType; }
    public float getData() { return data; }
}
