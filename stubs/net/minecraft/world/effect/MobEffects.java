// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the effects the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness"); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19613_ = new MobEffect("weakness"); // WEAKNESS
    public static final MobEffect f_19610_ = new MobEffect("blindness"); // BLINDNESS
}
