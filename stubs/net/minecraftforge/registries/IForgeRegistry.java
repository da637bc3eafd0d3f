// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Host: adds a value under its id. */
    void register(ResourceLocation id, V value);

    V getValue(ResourceLocation id);
}
