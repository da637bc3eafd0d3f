// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: filled when its register fires.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }

    /**
     * The value is pushed in here; Forge's RegistryObject looks itself up by id.
     */
    void set(T value) { this.value = value; }
}
