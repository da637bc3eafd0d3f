// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what the mod and the host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers every @SubscribeEvent method of the object, for the event type of its parameter. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Host: hands the event to each listener whose type it is an instance of. */
    boolean post(Event event);
}
