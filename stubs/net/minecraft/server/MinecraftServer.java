// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one level and its players, ticked by the host.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel level;
    private final PlayerList playerList = new PlayerList();

    /** Host: starts the server on the level. */
    public MinecraftServer(ServerLevel level) {
        this.level = level;
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public PlayerList m_6846_() { return playerList; } // getPlayerList

    public ServerLevel level() { return level; }

    /** Host: one server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        level.tick();
        playerList.m_11314_().forEach(player -> player.m_8119_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
