/*
 * Runs server and client together tick by tick, with no scripted triggers, and watches for two
 * things: new Stalkers, found by comparing the level against a set of entities already seen, and
 * the log lines printed since the last tick. From these it checks each event's spawn distance,
 * facing, sounds, effects, overlays and lifetime. It also checks how a chase closes in, kills and
 * ends; which blocks a reality break spares; how long after its event each scheduled kill comes;
 * and what happens when a player leaves mid-chase and rejoins. The game, the player and the seen
 * set are shared by all tests, so quiet waits out any Stalker left by an earlier test and marks
 * every existing entity as seen.
 */
package com.galtebex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtebex.LogLines;
import com.galtebex.entity.StalkerEntity;
import com.galtebex.entity.StalkerEntity.StalkerMode;

import example.Main;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The director on the stand-in server, driven by ticks alone. Its rolls are random, so each test
 * ticks until what it checks has happened, within a bound that makes a miss practically impossible.
 */
class StalkerEventHandlerTest {
    private static final int BOUND = 1_000_000;
    /**
     * The blue byte of an untouched sky pixel, as the whisper check reads it at 240,135.
     */
    private static final int SKY_BLUE = 0xFF;
    private static LogLines log;
    private static Main game;
    private static ServerPlayer dev;
    /**
     * Never cleared, so removed entities stay in it and added() never reports any entity twice.
     */
    private static final Set<Entity> known = new HashSet<>();

    @BeforeAll
    static void start() {
        log = new LogLines();
        game = Main.start();
        dev = game.player;
        dev.m_146922_(30f);
    }

    private static boolean stalkerAbout() {
        // A Stalker counts as about only while m_213877_ is false for it.
        return game.server.level().entities().stream().anyMatch(entity -> entity instanceof StalkerEntity && !entity.m_213877_());
    }

    /** Each test starts with no Stalker about, so that no event of an earlier test runs into it. */
    @BeforeEach
    void quiet() {
        for (int t = 0; stalkerAbout(); t++) {
            // At most 2400 ticks, two minutes at 20 ticks a second, for the last Stalker to go.
            assertTrue(t < 2 * 60 * 20);
            tick();
        }
        // Marks every entity now in the level as seen, so added() later reports only ones that
        // appear during the test.
        added();
    }

    /** One tick of the server and the client; returns what it logged. */
    private static List<String> tick() {
        // The server ticks first, so the client tick can handle the packets the server just sent.
        game.server.tick();
        game.minecraft.tick();
        // Also returns any lines logged since the previous fresh call, such as lines from renders
        // done between ticks.
        return log.fresh();
    }

    private static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    /** A Stalker that this tick added, or null. */
    private static StalkerEntity added() {
        StalkerEntity found = null;
        for (Entity entity : game.server.level().entities()) {
            // known.add is true only for an entity not seen before; when several Stalkers appear
            // in one tick, the last one in list order is returned and the others are still marked
            // as seen.
            if (known.add(entity) && entity instanceof StalkerEntity stalker && !stalker.m_213877_()) found = stalker;
        }
        return found;
    }

    private static StalkerEntity await(Predicate<StalkerEntity> wanted) {
        // New Stalkers that fail the predicate are passed over and stay marked as seen; the loop
        // fails after BOUND ticks.
        for (int t = 0; t < BOUND; t++) {
            tick();
            StalkerEntity stalker = added();
            if (stalker != null && wanted.test(stalker)) return stalker;
        }
        throw new AssertionError("no such Stalker in " + BOUND + " ticks");
    }

    private static int pixel(int x, int y) {
        game.minecraft.render();
        return game.minecraft.frame.getRGB(x, y);
    }

    /** Spawn points are block centres, truncated toward zero: up to 1.5 blocks off on each axis. */
    private static boolean near(float distance, int min, int max) {
        // The 2.2 margin covers a 1.5-block offset on both axes, which is about 2.12 diagonally;
        // near(d, 5, 5), for example, accepts 2.8 to 7.2.
        return distance >= min - 2.2 && distance <= max + 2.2;
    }

    /** Degrees between where the entity looks and where the other entity stands. */
    private static double angleTo(Entity from, Entity to) {
        double yaw = Math.toRadians(from.m_146908_());
        double dx = to.m_20185_() - from.m_20185_(), dz = to.m_20189_() - from.m_20189_();
        double viewX = -Math.sin(yaw), viewZ = Math.cos(yaw);
        // The view vector is (-sin yaw, cos yaw), and atan2 of the absolute cross product over the
        // dot product gives an unsigned angle from 0 to 180; at yaw -90 the view is (1, 0), so a
        // target due +x gives 0.
        return Math.toDegrees(Math.atan2(Math.abs(viewX * dz - viewZ * dx), viewX * dx + viewZ * dz));
    }

    @Test
    void everyEventLeavesWhatItsCodeSays() {
        // Ticks an IDLE, BLINK or REALITY_BREAK Stalker stays for: 20 times one more than its seconds.
        Map<String, int[]> lifetimes = Map.of("Distant Watcher", new int[] {120, 220}, "Blink", new int[] {40, 60},
                "Reality Break", new int[] {80, 80}, "Shadow Figure", new int[] {80, 140}, "Mirror", new int[] {100, 160});
        Set<String> seen = new HashSet<>();
        StalkerEntity live = null;
        String kind = null;
        int since = 0;
        // Eight kinds are expected: the five in the lifetime map, plus Chase, Whisper and Fake
        // Disconnect; the loop also runs on until the last Stalker being timed is removed.
        for (int t = 0; seen.size() < 8 || live != null; t++) {
            assertTrue(t < BOUND, "seen only " + seen);
            // Read before the tick, so a packet counts as a Whisper or Fake Disconnect only when
            // no Stalker was about beforehand, and a chase's packets are not mistaken for one.
            boolean free = !stalkerAbout();
            List<String> lines = tick();
            StalkerEntity stalker = added();
            if (live != null && live.m_213877_()) {
                int[] range = lifetimes.getOrDefault(kind, new int[] {0, BOUND});
                // A lifetime is counted from the tick the Stalker was found to the tick it is
                // first seen removed; Chase is absent from the map, so any length up to BOUND
                // passes.
                assertTrue(range[0] <= t - since && t - since <= range[1], kind + " stayed " + (t - since) + " ticks");
                live = null;
            }
            if (stalker != null) {
                float distance = stalker.m_20270_(dev);
                kind = switch (stalker.getMode()) {
                    case BLINK -> "Blink";
                    case CHASING -> "Chase";
                    case REALITY_BREAK -> "Reality Break";
                    // IDLE Stalkers are told apart by the event name logged in the same tick; an
                    // IDLE Stalker with neither name logged is taken for a Shadow Figure.
                    case IDLE -> has(lines, "Distant Watcher") ? "Distant Watcher" : has(lines, "Mirror Event") ? "Mirror" : "Shadow Figure";
                };
                switch (kind) {
                    case "Distant Watcher" -> assertTrue(near(distance, 40, 69) && has(lines, "sound galtebex:stare")
                            && angleTo(stalker, dev) < 1, kind + " at " + distance);
                    // A Blink lands about 5 blocks away, within 20 degrees of the player's own
                    // yaw, and the frame's centre flashes white.
                    case "Blink" -> assertTrue(near(distance, 5, 5) && has(lines, "sound galtebex:blink")
                            && Math.abs(stalker.m_146908_() - dev.m_146908_()) < 20 && (pixel(240, 135) & 0xFF) > 240, kind + " at " + distance);
                    // A chase starts 25 to 39 blocks away with exactly one music track playing and
                    // both effects on the player.
                    case "Chase" -> assertTrue(near(distance, 25, 39) && game.minecraft.m_91106_().playing().size() == 1
                            && dev.getActiveEffects().containsKey(MobEffects.f_19597_)
                            && dev.getActiveEffects().containsKey(MobEffects.f_19613_), kind + " at " + distance);
                    case "Reality Break" -> {
                        int corner = pixel(1, 1);
                        // The effect looked up here must last exactly 60 ticks, and a missing
                        // effect throws a NullPointerException rather than failing the assertion.
                        assertTrue(near(distance, 8, 14) && has(lines, "destroy stone")
                                && dev.getActiveEffects().get(MobEffects.f_19610_).duration() == 60
                                && (corner >> 16 & 0xFF) > 2 * (corner >> 8 & 0xFF), kind + " at " + distance);
                    }
                    case "Shadow Figure" -> {
                        // The angle is measured from the player's view to the Stalker, so 67.5 to
                        // 91.5 degrees places it off to one side.
                        double side = angleTo(dev, stalker);
                        assertTrue(near(distance, 60, 79) && side >= 67.5 && side <= 91.5, kind + " at " + side + ", " + distance);
                    }
                    // The only kind left here is Mirror.
                    default -> assertTrue(near(distance, 30, 49) && has(lines, "sound galtebex:whisper"), kind + " at " + distance);
                }
                seen.add(kind);
                live = stalker;
                since = t;
            } else if (free && has(lines, "packet StalkerEffectPacket to Dev")) {
                if (has(lines, "sound galtebex:whisper")) {
                    // The corner's blue byte must be at least 21 below the sky's while the centre
                    // stays pure sky.
                    assertTrue((pixel(1, 1) & 0xFF) < SKY_BLUE - 20 && (pixel(240, 135) & 0xFF) == SKY_BLUE, "Whisper");
                    seen.add("Whisper");
                } else {
                    assertTrue((pixel(240, 135) & 0xFF) < 80, "Fake Disconnect");
                    seen.add("Fake Disconnect");
                }
            }
        }
    }

    @Test
    void chaseClosesInKillsAndEnds() {
        StalkerEntity chaser = await(stalker -> stalker.getMode() == StalkerMode.CHASING && stalker.getTargetPlayer() == dev);
        // last holds the chaser's distance as of its last step, starting from where it spawned.
        double last = chaser.m_20270_(dev), firstStep = 0, step = 0;
        List<String> lines = List.of();
        for (int t = 1; !chaser.m_213877_(); t++) {
            assertTrue(t <= 60 * 20, "the chase outlasts its minute");
            lines = tick();
            // Every tenth tick, the chaser must be 0.49 to 1.51 blocks closer than at its last
            // step, and a distance packet must have gone out; on any other tick, no packet may be
            // logged.
            if (t % 10 == 0 && !chaser.m_213877_()) {
                step = last - chaser.m_20270_(dev);
                // Subtracting the step sets last to the current distance.
                last -= step;
                if (firstStep == 0) firstStep = step;
                assertTrue(step >= 0.49 && step <= 1.51 && has(lines, "packet StalkerEffectPacket to Dev"), "step " + step);
            } else {
                assertFalse(!chaser.m_213877_() && has(lines, "packet"), "a distance update between steps");
            }
        }
        // The final step must be longer than the first.
        assertTrue(step > firstStep, "the Stalker speeds up");
        // The chase ends within 3 blocks, with the player killed and one last packet sent in the
        // final tick.
        assertTrue(last <= 3 && has(lines, "Dev killed by genericKill") && has(lines, "packet StalkerEffectPacket to Dev"));
        // Afterwards the player has no effects and no music plays.
        assertTrue(dev.getActiveEffects().isEmpty() && game.minecraft.m_91106_().playing().isEmpty());
    }

    @Test
    void chaseEndsWhenItsStalkerIsRemovedFromOutside() {
        StalkerEntity chaser = await(stalker -> stalker.getMode() == StalkerMode.CHASING && stalker.getTargetPlayer() == dev);
        // Calling m_146870_ on the chaser from the test, not from the director, must still clear
        // the effects and music within 20 ticks.
        chaser.m_146870_();
        for (int t = 0; t < 20; t++) tick();
        assertTrue(dev.getActiveEffects().isEmpty() && game.minecraft.m_91106_().playing().isEmpty());
    }

    @Test
    void realityBreakSparesImmuneBlocks() {
        Block[] immune = {Blocks.f_50752_, Blocks.f_50375_, Blocks.f_50272_};
        Level level = game.server.level();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                // A checkerboard at y 63: where x + z is even, one of the three immune blocks is
                // chosen by floorMod(x, 3), and elsewhere stone; for example, x -1 and z 1 sum to
                // 0 and take immune[2], while x -2 and z 1 give -1 % 2, which is -1, and so take
                // stone.
                level.setBlock(new BlockPos(x, 63, z), (x + z) % 2 == 0 ? immune[Math.floorMod(x, 3)] : Blocks.STONE);
            }
        }
        await(stalker -> stalker.getMode() == StalkerMode.REALITY_BREAK);
        int destroyed = 0;
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                Block block = level.m_8055_(new BlockPos(x, 63, z)).m_60734_();
                // Every immune block must still be in place; only stone cells that became air are
                // counted.
                if ((x + z) % 2 == 0) assertEquals(immune[Math.floorMod(x, 3)], block);
                else if (block == Blocks.AIR) destroyed++;
            }
        }
        // The dome's lowest layer holds 45 blocks, about 22 of them stone here; 60% of those break.
        assertTrue(destroyed >= 4 && destroyed <= 21, destroyed + " destroyed");
    }

    @Test
    void scheduledKillsComeTheirDelayAfterTheEvent() {
        Map<StalkerMode, Integer> delays = new HashMap<>();
        StalkerMode lastMode = null;
        int lastTick = 0;
        // Only the delay of the most recent kill is kept for each mode, and the loop stops once
        // kills have been seen after two different modes.
        for (int t = 0; delays.size() < 2; t++) {
            assertTrue(t < BOUND, "kills seen only after " + delays.keySet());
            List<String> lines = tick();
            StalkerEntity stalker = added();
            if (stalker != null) {
                lastMode = stalker.getMode();
                lastTick = t;
            }
            // A kill is measured from the tick its event's Stalker appeared; kills during a chase
            // are left out.
            if (has(lines, "Dev killed") && lastMode != StalkerMode.CHASING) delays.put(lastMode, t - lastTick);
        }
        // A kill logged after any other mode would add a third key and fail here.
        assertEquals(Map.of(StalkerMode.BLINK, 40, StalkerMode.REALITY_BREAK, 20), delays);
    }

    @Test
    void playerWhoLeavesMidChaseEndsItAndTakesTheStalkerAlong() {
        ServerPlayer alex = new ServerPlayer(game.server.level(), "Alex");
        // Placed 100 blocks along x from the first player.
        alex.m_7678_(100.5, Level.GROUND, 0.5, 0f, 0f);
        game.server.m_6846_().add(alex);
        StalkerEntity chaser = await(stalker -> stalker.getMode() == StalkerMode.CHASING && stalker.getTargetPlayer() == alex);
        game.server.m_6846_().remove(alex);
        for (int t = 0; t < 10; t++) tick();
        // Within 10 ticks of the player leaving, the chaser must be gone.
        assertTrue(chaser.m_213877_());
        for (int t = 0; t < 20; t++) tick();
        // Back with a new state, Alex waits out its first 30 picks.
        game.server.m_6846_().add(alex);
        assertTrue(alex.getActiveEffects().isEmpty());
        // 580 ticks, 29 times 20, during which no packet may go to Alex and no new Stalker may
        // target Alex.
        for (int t = 0; t < 29 * 20; t++) {
            assertFalse(has(tick(), "to Alex"));
            StalkerEntity stalker = added();
            assertTrue(stalker == null || stalker.getTargetPlayer() != alex);
        }
        game.server.m_6846_().remove(alex);
    }
}
