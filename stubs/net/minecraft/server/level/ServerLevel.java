// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the server's level, ticked by the host.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.List;

public class ServerLevel extends Level {
    /** Host: ticks every entity that is not removed, then drops the removed ones. */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
