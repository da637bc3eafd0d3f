// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: the mod only names it, and never writes one.
package net.minecraft.nbt;

public class CompoundTag {
}
