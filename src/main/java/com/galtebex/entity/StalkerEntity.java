/*
 * Defines the stalker as a pathfinding mob with fixed attribute values. Its behaviour state is a
 * mode, a tick counter and a target player, which outside code sets through setMode. The tick
 * override only counts ticks spent in the current mode. The save and load overrides are empty, so
 * none of this state is written or read back.
 */
package com.galtebex.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StalkerEntity extends PathfinderMob {

    public enum StalkerMode {
        IDLE, BLINK, CHASING, REALITY_BREAK
    }

    private StalkerMode mode = StalkerMode.IDLE;
    private int ticksInMode = 0;
    private Player targetPlayer = null;

    public StalkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20331_(true);
        this.m_20225_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 999.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22277_, 128.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs after the superclass tick and is reset only by setMode, so it counts ticks since
        // the last mode change.
        ticksInMode++;
    }

    // ── Public API ──
    public void setMode(StalkerMode newMode, Player player) {
        // Setting the same mode again still restarts the counter, and the player may be null.
        this.mode = newMode;
        this.targetPlayer = player;
        this.ticksInMode = 0;
    }

    public StalkerMode getMode() { return mode; }
    public int getTicksInMode() { return ticksInMode; }
    public Player getTargetPlayer() { return targetPlayer; }

    // Teleport
    public void m_6021_(double x, double y, double z) {
        // Passes the entity's current yaw and pitch, so only the position changes.
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
    }

    // Look at player
    public void lookAtPlayer(Player player) {
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        // atan2 measures the angle from +X toward +Z, and subtracting 90 turns it into yaw. For
        // example, a player straight along +Z (dx 0, dz 5) gives 90 - 90 = 0, and one along +X
        // gives 0 - 90 = -90.
        float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
        this.m_146922_(yaw);
        // Both rotation fields get the same yaw as the entity, so the whole model turns at once
        // instead of easing toward the new heading.
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    public boolean m_142391_() { return false; }
    public boolean m_20151_() { return false; }
    public boolean m_6094_() { return false; }
    /**
     * Neither override calls super, so mode, ticksInMode and the target are never stored, and
     * nothing extra is read back on load.
     */
    public void m_7378_(CompoundTag tag) { /* Не сохраняем */ }
    public void m_7380_(CompoundTag tag) { /* Не сохраняем */ }
}
