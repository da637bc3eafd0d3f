// Stand-in for Minecraft's net.minecraft.world.entity.Mob: only what the mod and the host call.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean noAi;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        // Only four attributes are set here; Minecraft's builder also adds armor, armor toughness
        // and others.
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    public void m_21557_(boolean noAi) { this.noAi = noAi; } // setNoAi

    public boolean isNoAi() { return noAi; }
}
