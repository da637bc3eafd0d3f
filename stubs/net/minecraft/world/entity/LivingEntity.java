// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, attributes and effects.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import java.util.LinkedHashMap;
import java.util.Map;

public class LivingEntity extends Entity {
    public float f_20883_; // yBodyRot
    public float f_20885_; // yHeadRot
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.attributes == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        this.attributes = type.attributes;
        this.health = (float) getAttributeValue(Attributes.f_22276_);
    }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        // This stub replaces any effect of the same kind outright and always returns true, where
        // Minecraft first checks that the entity can be affected and merges with an existing
        // instance.
        effects.put(effect.effect(), effect);
        LOGGER.info("{} gets effect {}", m_7755_().getString(), effect.effect());
        return true;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        if (effects.remove(effect) == null) return false;
        LOGGER.info("{} loses effect {}", m_7755_().getString(), effect);
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> effect.tickDown() <= 0);
    }

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (health <= 0) return false;
        // Damage comes straight off health here, with no armor, invulnerability time or event,
        // unlike Minecraft's hurt.
        health = Math.max(0, health - amount);
        LOGGER.info("{} hurt by {} for {}", m_7755_().getString(), source.type(), amount);
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        LOGGER.info("{} killed by {}", m_7755_().getString(), source.type());
        m_146870_();
    }

    /** Host: brings the entity back to full health with no effects. */
    protected void restore() {
        health = (float) getAttributeValue(Attributes.f_22276_);
        effects.clear();
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public Map<MobEffect, MobEffectInstance> getActiveEffects() { return effects; }
}
