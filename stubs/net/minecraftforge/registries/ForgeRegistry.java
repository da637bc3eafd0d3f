// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: a map of ids to values, each id taken once.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;

import java.util.HashMap;
import java.util.Map;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> values = new HashMap<>();

    public ForgeRegistry(String name) { this.name = name; }

    @Override
    public void register(ResourceLocation id, V value) {
        // No lock check here; Forge's registry throws once locked, while this one accepts
        // registrations at any time.
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException(name + " already holds " + id);
        LogManager.getLogger("host").info("registered {} in {}", id, name);
    }

    @Override
    public V getValue(ResourceLocation id) { return values.get(id); }
}
