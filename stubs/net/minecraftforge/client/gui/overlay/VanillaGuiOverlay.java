// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the overlay the mod draws after.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH;

    /** The overlay as events name it: the stand-in names each overlay by its constant. */
    public VanillaGuiOverlay type() { return this; }
}
