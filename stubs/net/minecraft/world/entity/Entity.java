// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what the mod and the host call.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.UUID;

public class Entity {
    protected static final Logger LOGGER = LogManager.getLogger("host");
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed, invulnerable, silent;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    /**
     * Takes any float; the game ignores non-finite rotations.
     */
    public void m_146922_(float yaw) { this.yRot = yaw; } // setYRot

    /**
     * Like setYRot here, keeps non-finite angles, which the game skips.
     */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { // moveTo
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public BlockPos m_20183_() { // blockPosition
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float m_20270_(Entity other) { // distanceTo
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public UUID m_20148_() { return uuid; } // getUUID
    public Level m_9236_() { return level; } // level
    /**
     * Ignores custom names, which the game's getName prefers.
     */
    public Component m_7755_() { return Component.literal(String.valueOf(type)); } // getName
    public boolean m_213877_() { return removed; } // isRemoved

    public void m_146870_() { // discard
        removed = true;
        LOGGER.info("discard {} at {}", type, position());
    }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; } // setInvulnerable
    public void m_20225_(boolean silent) { this.silent = silent; } // setSilent

    /**
     * The game's Entity.tick runs baseTick here, which updates fire, water and portal state.
     */
    public void m_8119_() { // tick: a plain entity has nothing of its own to update
    }

    public EntityType<?> type() { return type; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean isSilent() { return silent; }
    protected void setUUID(UUID uuid) { this.uuid = uuid; }

    public String position() { return String.format("(%.1f, %.1f, %.1f)", x, y, z); }
}
