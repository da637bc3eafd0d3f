// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the sources the mod plays on.
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT, HOSTILE
}
