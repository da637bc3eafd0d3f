// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: messages cross as bytes to the local client.
package net.minecraftforge.network.simple;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private static final Logger LOGGER = LogManager.getLogger("host");
    private final ResourceLocation name;
    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.putIfAbsent(id, new Message<>(encoder, decoder, handler)) != null) {
            throw new IllegalArgumentException("Channel " + name + " already has message id " + id);
        }
        ids.put(type, id);
    }

    /** Encodes the message; when the target is the local client's player, decodes it there and hands it to the handler. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Integer id = ids.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(id);
        ((Message<M>) messages.get(id)).encoder().accept(message, buf);
        LOGGER.info("packet {} to {}", message.getClass().getSimpleName(), target.player().m_7755_().getString());
        // Messages to any player but the local client's are only logged and never decoded, and the
        // handler runs at once on the sending thread, where Forge sends the packet over the
        // connection and handles it later on the network thread.
        if (target.player() != Minecraft.m_91087_().player) return;
        Message<Object> received = (Message<Object>) messages.get(buf.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context();
        received.handler().accept(received.decoder().apply(buf), () -> context);
        if (!context.getPacketHandled()) LOGGER.warn("packet {} was not handled", message.getClass().getSimpleName());
    }
}
