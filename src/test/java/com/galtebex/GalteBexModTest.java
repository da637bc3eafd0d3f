/*
 * Boots the game once for the whole class and checks the mod three ways. First, what loading
 * registers: the entity type and its attribute values, five sounds, the renderer, the packet
 * channel and both setup log lines. Second, what the summonstalker command does with and without
 * coordinates. Third, how a summoned Stalker counts ticks and turns toward the player. All tests
 * share one game, so entities summoned in one test may still be in the level during the next; the
 * summon helper copes with that by comparing the entity list's size before and after.
 */
package com.galtebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtebex.client.StalkerRenderer;
import com.galtebex.entity.ModEntities;
import com.galtebex.entity.StalkerEntity;
import com.galtebex.event.ClientEventHandler;
import com.galtebex.network.ModPackets;
import com.galtebex.network.StalkerEffectPacket;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import example.Main;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the stand-in host loads it, its command, and its entity as the host ticks it. */
class GalteBexModTest {
    private static LogLines log;
    private static Main game;

    @BeforeAll
    static void start() {
        // The appender is attached before Main.start so that the setup lines printed while the mod
        // loads are captured; created afterwards, it would miss them and the containsAll check
        // below would fail.
        log = new LogLines();
        game = Main.start();
    }

    private static List<Entity> entities() { return game.server.level().entities(); }

    /**
     * Requires the command to report 1 and to add exactly one entity, then takes the entity at the
     * old size as the new one, which holds only while the level appends new entities at the end;
     * anything other than a StalkerEntity there fails the cast.
     */
    private static StalkerEntity summon(String command) throws Exception {
        int before = entities().size();
        assertEquals(1, game.command(command));
        assertEquals(before + 1, entities().size());
        return (StalkerEntity) entities().get(before);
    }

    @Test
    void loadingRegistersEverything() {
        // Built straight from the registered type, not through the command, and used only to read
        // the attribute values below.
        StalkerEntity stalker = ModEntities.STALKER.get().m_20615_(game.server.level());
        // The lookup by galtebex:stalker must return the very object held by ModEntities, not
        // merely an equal type.
        assertEquals(ModEntities.STALKER.get(),
                ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("galtebex", "stalker")));
        // An int expected against a double actual resolves to the double overload, so each value
        // must match exactly: 999.0, 0.0, 128.0 and 1.0.
        assertEquals(999, stalker.getAttributeValue(Attributes.f_22276_));
        assertEquals(0, stalker.getAttributeValue(Attributes.f_22279_));
        assertEquals(128, stalker.getAttributeValue(Attributes.f_22277_));
        assertEquals(1, stalker.getAttributeValue(Attributes.f_22278_));
        // Each id must be registered, and the event stored under it must report that same id as
        // its location.
        for (String sound : new String[] {"stare", "chase", "blink", "reality_break", "whisper"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("galtebex", sound);
            assertEquals(id, ForgeRegistries.SOUND_EVENTS.getValue(id).location());
        }
        assertInstanceOf(StalkerRenderer.class, game.minecraft.renderers.get(ModEntities.STALKER.get()));
        assertNotNull(ModPackets.CHANNEL);
        // Order-insensitive: both lines only need to appear somewhere among everything logged
        // since the appender was attached.
        assertTrue(log.lines.containsAll(List.of("GalteBex: Common setup done", "GalteBex: Client setup done")));
        // The client handler gets client ticks: a flash fades out over them.
        ClientEventHandler.receiveEffect(StalkerEffectPacket.EffectType.BLINK_FLASH, 0f);
        // The effect is handed to the client handler directly rather than through the channel;
        // after 20 client ticks the pixel at 240,135 must be plain sky again, so the flash is
        // fully gone within 20 ticks.
        for (int t = 0; t < 20; t++) game.minecraft.tick();
        game.minecraft.render();
        assertEquals(Minecraft.SKY, game.minecraft.frame.getRGB(240, 135));
    }

    @Test
    void summonStalkerCommand() throws Exception {
        StalkerEntity here = summon("summonstalker");
        // Both sides are lists of boxed doubles, so the comparison is exact; without coordinates,
        // the Stalker lands on 0.5, 64, 0.5.
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(here.m_20185_(), here.m_20186_(), here.m_20189_()));
        assertEquals(StalkerEntity.StalkerMode.IDLE, here.getMode());
        // All four must hold together; one false flag fails the whole assertion without saying
        // which.
        assertTrue(here.isNoAi() && here.isInvulnerable() && here.isSilent() && here.type().fireImmune());
        // A leading slash is accepted, and given coordinates are used as they are, not centred: 10
        // stays 10.0, not 10.5.
        StalkerEntity there = summon("/summonstalker 10 64 -5");
        assertEquals(List.of(10.0, 64.0, -5.0), List.of(there.m_20185_(), there.m_20186_(), there.m_20189_()));

        int before = entities().size();
        // The same bare input that game.command runs succeeds from the game's own source but
        // throws from this one, built with 1 as its last argument.
        CommandSourceStack player = new CommandSourceStack(game.server.level(), new Vec3(0, 64, 0), 1);
        assertThrows(CommandSyntaxException.class, () -> game.dispatcher.execute("summonstalker", player));
        // Two coordinates instead of three must throw rather than summon.
        assertThrows(CommandSyntaxException.class, () -> game.command("summonstalker 10 64"));
        // Neither failed attempt may have added an entity.
        assertEquals(before, entities().size());
    }

    @Test
    void stalkerCountsTicksInModeAndLooksAtPlayers() throws Exception {
        StalkerEntity stalker = summon("summonstalker 0.5 64 -4.5");
        // Seven server ticks give exactly 7, so the counter starts at 0 when the Stalker is
        // summoned and gains one per server tick.
        for (int t = 0; t < 7; t++) game.server.tick();
        assertEquals(7, stalker.getTicksInMode());
        stalker.setMode(StalkerEntity.StalkerMode.IDLE, game.player);
        // Setting a mode resets the count, even when the new mode is IDLE, the same as the old
        // one.
        assertEquals(0, stalker.getTicksInMode());

        stalker.lookAtPlayer(game.player);
        // Yaw 0 faces +z and -90 faces +x, so the player stands toward +z from the first spot and
        // toward +x from the second; the tolerance is 1e-4 degrees.
        assertEquals(0f, stalker.m_146908_(), 1e-4);
        stalker.m_6021_(-4.5, 64, 0.5);
        stalker.lookAtPlayer(game.player);
        assertEquals(-90f, stalker.m_146908_(), 1e-4);
    }
}
