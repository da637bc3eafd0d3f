// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: the category the mod uses.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
