// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an effect that counts down.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private final boolean ambient, visible;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect effect() { return effect; }
    public int duration() { return duration; }

    /** Host: one tick passes; returns the ticks left. */
    public int tickDown() { return --duration; }
}
