// Stand-in for Minecraft's net.minecraft.util.Mth: only what the mod calls.
package net.minecraft.util;

public class Mth {
    public static float m_14179_(float delta, float start, float end) { // lerp
        return start + delta * (end - start);
    }
}
