package com.galtebex.entity;

import com.galtebex.GalteBexMod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, GalteBexMod.MOD_ID);

    /**
     * Registered as galtebex:stalker. The supplier runs only when the deferred register fires,
     * so STALKER.get() is valid only after that.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER =
            ENTITIES.register("stalker", () ->
                    EntityType.Builder.<StalkerEntity>m_20704_(StalkerEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(128)       // [трекинг]
                            .m_20717_(1)         // [интервал обновления]
                            .m_20698_()          // [иммунитет к огню]
                            .m_20712_("stalker") // [сборка]
            );
}
