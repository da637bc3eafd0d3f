// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: a damage type's name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
