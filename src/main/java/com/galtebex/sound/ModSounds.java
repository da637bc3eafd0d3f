/*
 * Declares five sound events in a deferred register under the mod id. Each RegistryObject gets its
 * value only when the register's registration event fires. Calling get on one earlier fails.
 */
package com.galtebex.sound;

import com.galtebex.GalteBexMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Binds this register to the sound-event registry under the mod namespace. Its entries are
     * created lazily: each lambda below runs at registration, not at class load.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, GalteBexMod.MOD_ID);

    /**
     * The registered name and the ResourceLocation path are kept identical, so each sound's id is
     * galtebex:name, e.g. galtebex:stare.
     */
    public static final RegistryObject<SoundEvent> STARE =
        SOUNDS.register("stare", () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "stare")));

    /**
     * The register name and the lambda's path must stay equal. If they diverged, the registry key
     * and the location held inside the SoundEvent would differ.
     */
    public static final RegistryObject<SoundEvent> CHASE =
        SOUNDS.register("chase", () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "chase")));

    public static final RegistryObject<SoundEvent> BLINK =
        SOUNDS.register("blink", () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "blink")));

    /**
     * The underscore appears in both strings, giving the id galtebex:reality_break.
     */
    public static final RegistryObject<SoundEvent> REALITY_BREAK =
        SOUNDS.register("reality_break", () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "reality_break")));

    /**
     * This is the last of the five entries. Adding a sound means one more register call with
     * matching name and path.
     */
    public static final RegistryObject<SoundEvent> WHISPER =
        SOUNDS.register("whisper", () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(GalteBexMod.MOD_ID, "whisper")));
}
