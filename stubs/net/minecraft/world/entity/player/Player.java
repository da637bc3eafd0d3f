// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a named living entity that respawns in place.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player extends LivingEntity {
    /** Host: the players' type, with the game's 20 health. */
    public static final EntityType<Player> TYPE = new EntityType<>(null, false, "player");
    static {
        TYPE.attributes = new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22265_();
    }

    private final String name;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public Component m_7755_() { return Component.literal(name); } // getName

    @Override
    protected void die(DamageSource source) {
        LOGGER.info("{} killed by {}", name, source.type());
        // The player comes back at once, in the same spot, with full health and no effects, where
        // Minecraft leaves the player dead until they respawn.
        restore();
        LOGGER.info("{} respawns at {}", name, position());
    }
}
