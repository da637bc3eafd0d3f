// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players on the server.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.apache.logging.log4j.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; } // getPlayers

    public ServerPlayer m_11259_(UUID uuid) { // getPlayer
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /** Host: a player joins. */
    public void add(ServerPlayer player) {
        // Posts no PlayerLoggedInEvent, unlike the game when a player joins, though remove does
        // post the logout event.
        players.add(player);
        LogManager.getLogger("host").info("{} joined the game", player.m_7755_().getString());
    }

    /** Host: a player leaves. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        LogManager.getLogger("host").info("{} left the game", player.m_7755_().getString());
    }
}
