// Stand-in for Minecraft's net.minecraft.world.level.Level: a flat world (stone below y 64, air above) and its entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Level {
    protected static final Logger LOGGER = LogManager.getLogger("host");
    public static final int GROUND = 64;
    private final Map<BlockPos, Block> changedBlocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    public BlockState m_8055_(BlockPos pos) { // getBlockState
        return changedBlocks.getOrDefault(pos, pos.y() < GROUND ? Blocks.STONE : Blocks.AIR).state();
    }

    /** Host: places a block. */
    public void setBlock(BlockPos pos, Block block) { changedBlocks.put(pos, block); }

    /**
     * Here dropBlock only changes the log line: no items spawn and no break effects play, unlike
     * Minecraft.
     */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        setBlock(pos, Blocks.AIR);
        LOGGER.info("destroy {} at {}{}", state.m_60734_(), pos, dropBlock ? " with drops" : "");
        return true;
    }

    public boolean m_7967_(Entity entity) { // addFreshEntity
        // The entity is always added and true returned, where Forge can refuse it when its join
        // event is canceled.
        entities.add(entity);
        LOGGER.info("add {} at {}", entity.type(), entity.position());
        return true;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        LOGGER.info("sound {} at {} ({}, volume {}, pitch {})", sound.location(), pos, source, volume, pitch);
    }

    public DamageSources m_269111_() { return damageSources; } // damageSources

    public List<Entity> entities() { return entities; }
}
