// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: only what the mod and the host call.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final boolean fireImmune;
    private final String name;
    /** Host: what EntityAttributeCreationEvent put for this type; null for none. */
    public AttributeSupplier attributes;

    public EntityType(EntityFactory<T> factory, boolean fireImmune, String name) {
        this.factory = factory;
        this.fireImmune = fireImmune;
        this.name = name;
    }

    public T m_20615_(Level level) { return factory.create(this, level); } // create

    public boolean fireImmune() { return fireImmune; }

    @Override
    public String toString() { return name; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width, height;
        private int trackingRange = 5, updateInterval = 3;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; } // sized
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; } // clientTrackingRange
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; } // updateInterval
        public Builder<T> m_20698_() { this.fireImmune = true; return this; } // fireImmune

        /**
         * Only the factory, fire immunity and id reach the built type in this stub; the category,
         * size, tracking range and update interval set on the builder are dropped, unlike
         * Minecraft, whose EntityType keeps them.
         */
        public EntityType<T> m_20712_(String id) { // build
            return new EntityType<>(factory, fireImmune, id);
        }
    }
}
