/*
 * Creates the mod's one network channel and registers the effect packet on it. CHANNEL stays null
 * until register runs, so it must be called before anything sends a packet.
 */
package com.galtebex.network;

import com.galtebex.GalteBexMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModPackets {
    private static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;
    private static int packetId = 0;

    public static void register() {
        // The version supplier and both acceptance checks compare against the same string, so the
        // two sides connect only when they report an equal protocol.
        CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
        );
        // packetId++ gives this packet discriminator 0 and leaves 1 for the next registration.
        CHANNEL.registerMessage(packetId++, StalkerEffectPacket.class,
            StalkerEffectPacket::encode,
            StalkerEffectPacket::decode,
            StalkerEffectPacket::handle
        );
    }
}
