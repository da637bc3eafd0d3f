// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: what the client sees of the level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.List;

public class ClientLevel {
    private final Level level;

    public ClientLevel(Level level) { this.level = level; }

    public List<Entity> entities() { return level.entities(); }
}
