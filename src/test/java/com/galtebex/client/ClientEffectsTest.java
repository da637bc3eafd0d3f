/*
 * Sends each effect packet through the mod's channel to the single player, ticks the client, and
 * then reads the rendered frame pixel by pixel. It checks the chase HUD line and its colours, the
 * overlays left by blink, reality break, whisper and fake disconnect, the chase music, and the
 * Stalker renderer's texture and scale. A packet takes effect only on the client's next tick, so
 * every send is followed by at least one tick before a frame is read. All tests share one game;
 * settle stops any chase and runs long enough for earlier fades to end.
 */
package com.galtebex.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtebex.LogLines;
import com.galtebex.entity.ModEntities;
import com.galtebex.network.ModPackets;
import com.galtebex.network.StalkerEffectPacket;
import com.galtebex.network.StalkerEffectPacket.EffectType;

import example.Main;

import java.util.function.IntPredicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client half: effect packets through the channel, the overlay they draw, the chase music, the renderer. */
class ClientEffectsTest {
    /**
     * WHITE is only a marker that hud() returns, never compared with a pixel; ORANGE and RED are
     * full ARGB values compared exactly.
     */
    private static final int WHITE = 0xCC, ORANGE = 0xFFFF6600, RED = 0xFFFF0000;
    private static LogLines log;
    private static Main game;
    private static Minecraft mc;

    @BeforeAll
    static void start() {
        log = new LogLines();
        game = Main.start();
        mc = game.minecraft;
    }

    /** Every effect ends and fades before each test. */
    @BeforeEach
    void settle() {
        send(EffectType.STOP_CHASE, 0);
        // 200 ticks outlast every fade checked here; a whisper, for example, is gone 90 ticks
        // after it starts.
        ticks(200);
    }

    private static void send(EffectType type, float data) {
        // Targets game.player only; the packet is handled on the client's next tick, not during
        // this call.
        ModPackets.CHANNEL.send(PacketDistributor.PLAYER.with(() -> game.player), new StalkerEffectPacket(type, data));
    }

    private static void ticks(int count) {
        for (int t = 0; t < count; t++) mc.tick();
    }

    /**
     * Renders a fresh frame before reading, unlike any(), which reads whatever frame was rendered
     * last.
     */
    private static int pixel(int x, int y) {
        mc.render();
        return mc.frame.getRGB(x, y);
    }

    /** Whether the last frame has a pixel the test accepts in the rectangle. */
    private static boolean any(int x1, int y1, int x2, int y2, IntPredicate test) {
        // The rectangle is half-open: x runs from x1 to x2 - 1 and y from y1 to y2 - 1.
        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                if (test.test(mc.frame.getRGB(x, y))) return true;
            }
        }
        return false;
    }

    /** The colour of the chase HUD line in this frame, or 0 when it is not drawn. */
    private static int hud() {
        mc.render();
        // Red is checked first, then orange, then near-white, so a frame holding both red and
        // orange reports RED.
        if (any(100, 14, 380, 30, rgb -> rgb == RED)) return RED;
        if (any(100, 14, 380, 30, rgb -> rgb == ORANGE)) return ORANGE;
        // Near-white means all three colour bytes are above 200, whatever the alpha: 0xFFE0E0E0
        // passes, while ORANGE fails on its blue byte of 0x00.
        return any(100, 14, 380, 30, rgb -> (rgb & 0xFF) > 200 && (rgb >> 8 & 0xFF) > 200 && (rgb >> 16 & 0xFF) > 200) ? WHITE : 0;
    }

    /** The HUD line flickers close up: either of two frames shows it. */
    private static int hudOverTwoTicks() {
        // The two readings are OR-ed, so 0 | RED gives RED; the result is nonzero when the line
        // shows in either of two consecutive frames.
        int colour = hud();
        ticks(1);
        return colour | hud();
    }

    @Test
    void everyEffectCrossesTheChannelToTheClient() {
        send(EffectType.START_CHASE, 30f);
        // Checked before any tick: the packet has been sent but not yet handled.
        assertEquals(0, hud(), "handled on the client's next tick, not at once");
        ticks(1);
        assertEquals(WHITE, hud());
        send(EffectType.DISTANCE_UPDATE, 7.5f);
        ticks(1);
        assertEquals(RED, hud());
        send(EffectType.STOP_CHASE, 0f);
        ticks(1);
        assertEquals(0, hud());
        // STOP_CHASE must also stop the chase music.
        assertTrue(mc.m_91106_().playing().isEmpty());
        send(EffectType.BLINK_FLASH, 0f);
        ticks(1);
        // A green byte above 240 at 240,135 means the flash is near white there.
        assertTrue((pixel(240, 135) & 0xFF00) >> 8 > 240);
        // 40 ticks runs well past the 20-tick flash seen in the fade test below.
        ticks(40);
        send(EffectType.REALITY_BREAK, 0f);
        ticks(1);
        int corner = pixel(1, 1);
        // The corner's red byte must exceed twice its green byte, and the blue byte at 240,135
        // must be under 60.
        assertTrue((corner >> 16 & 0xFF) > 2 * (corner >> 8 & 0xFF) && (pixel(240, 135) & 0xFF) < 60);
        ticks(200);
        send(EffectType.WHISPER_EVENT, 0f);
        ticks(1);
        // The whisper tints only the edge: the corner's blue byte drops below 200 while 240,135
        // stays exactly sky.
        assertTrue((pixel(1, 1) & 0xFF) < 200 && pixel(240, 135) == Minecraft.SKY);
        send(EffectType.FAKE_DISCONNECT, 0f);
        ticks(1);
        assertTrue((pixel(240, 135) & 0xFF) < 80);
        // No log line may say that a packet went unhandled, across all seven effect types sent
        // above.
        assertFalse(String.join("\n", log.lines).contains("was not handled"));

        // The wire form written here is an int followed by a float; 7 is not a valid index into
        // the effect types, so decode throws.
        FriendlyByteBuf wire = new FriendlyByteBuf().writeInt(7).writeFloat(1f);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> StalkerEffectPacket.decode(wire));
    }

    @Test
    void chaseDarkensPlaysMusicAndShowsDistance() {
        send(EffectType.START_CHASE, 30f);
        // Two starts before one tick must still leave exactly one track playing.
        send(EffectType.START_CHASE, 30f);
        ticks(1);
        assertEquals(1, mc.m_91106_().playing().size(), "a second START_CHASE layers no second track");
        assertEquals(new ResourceLocation("galtebex", "chase"), mc.m_91106_().playing().get(0).location());
        int early = pixel(240, 135) & 0xFF;
        ticks(100);
        int late = pixel(240, 135) & 0xFF;
        // The blue byte at 240,135 is over 230 just after the start and between 60 and 90 after
        // 100 more ticks, so the darkening is gradual.
        assertTrue(early > 230 && late > 60 && late < 90, early + " then " + late);

        // 25 and over white, 10 to 24 orange and flickering under 20, under 10 red.
        int[] shown = new int[4], colours = new int[4];
        // 25 is the white boundary and 24.9 falls just under it; 15 lies in the flickering orange
        // band and 7 in the red band.
        float[] distances = {25f, 24.9f, 15f, 7f};
        for (int i = 0; i < distances.length; i++) {
            send(EffectType.DISTANCE_UPDATE, distances[i]);
            ticks(1);
            // Each pass reads a frame and then ticks once, so the 10 readings cover 10 consecutive
            // ticks.
            for (int t = 0; t < 10; t++, ticks(1)) {
                int colour = hud();
                shown[i] += colour != 0 ? 1 : 0;
                colours[i] |= colour;
            }
        }
        // The colours are OR-ed per distance, and RED | ORANGE is 0xFFFF6600, which equals ORANGE,
        // so a red frame mixed into an orange run would go unnoticed here.
        assertArrayEquals(new int[] {WHITE, ORANGE, ORANGE, RED}, colours);
        // At 15 blocks the line shows in 6 of the 10 frames; at every other distance it shows in
        // all 10.
        assertArrayEquals(new int[] {10, 10, 6, 10}, shown);

        send(EffectType.DISTANCE_UPDATE, 5f);
        ticks(1);
        int warnings = 0;
        for (int t = 0; t < 10; t++, ticks(1)) {
            mc.render();
            // The warning is sought in its own band, 150 to 329 across and 105 to 119 down, apart
            // from the HUD line's band.
            warnings += any(150, 105, 330, 120, rgb -> rgb == RED) ? 1 : 0;
        }
        assertEquals(4, warnings, "TURN AROUND shows 7 ticks of 10, when the flickering line does");

        send(EffectType.FAKE_DISCONNECT, 0f);
        ticks(1);
        mc.render();
        assertTrue(any(150, 105, 330, 120, rgb -> rgb == 0xFFFFFFFF));
        assertEquals(0, hudOverTwoTicks(), "the disconnect screen hides the HUD");
        // Tick count: 1 to handle the packet, 1 inside hudOverTwoTicks and 38 here make 40, and
        // the screen is still up; one more tick brings the red line back at distance 5.
        ticks(38);
        assertEquals(0, hud(), "still up after 40 ticks");
        ticks(1);
        assertEquals(RED, hudOverTwoTicks());

        send(EffectType.STOP_CHASE, 0f);
        ticks(200);
        // After STOP_CHASE and 200 ticks, the HUD, the darkening and the music must all be gone.
        assertTrue(hud() == 0 && pixel(240, 135) == Minecraft.SKY && mc.m_91106_().playing().isEmpty());
    }

    @Test
    void fadesRunTheirCourseOnlyWhileAWorldIsJoined() {
        send(EffectType.WHISPER_EVENT, 0f);
        ticks(1);
        int held = pixel(1, 1);
        ticks(59);
        // The pixel read after the first tick equals the one read 59 ticks later, so the whisper
        // tint does not change for 60 ticks; 30 ticks after that it is gone.
        assertEquals(held, pixel(1, 1), "a whisper holds 60 ticks");
        ticks(30);
        assertEquals(Minecraft.SKY, pixel(1, 1));

        ClientLevel level = mc.f_91073_;
        // With the ClientLevel field cleared, 30 ticks pass yet the flash is still fully white
        // once the field is restored.
        mc.f_91073_ = null;
        send(EffectType.BLINK_FLASH, 0f);
        ticks(30);
        mc.f_91073_ = level;
        assertEquals(0xFFFFFFFF, pixel(240, 135), "no world, no fading");
        ticks(10);
        // The green byte is between 0xA7 and 0xFF ten ticks later and the flash is gone ten ticks
        // after that, so the 20-tick fade counts only ticks with the level set.
        int half = pixel(240, 135) & 0xFF00;
        ticks(10);
        assertTrue(half > 0xA700 && half < 0xFF00 && pixel(240, 135) == Minecraft.SKY, "the flash is gone after 20 ticks");
    }

    @Test
    void stalkerIsRenderedStretchedWithItsTexture() throws Exception {
        // The command's result is not checked; the render below is what draws the new Stalker.
        game.command("summonstalker 3 64 3");
        mc.render();
        StalkerRenderer renderer = (StalkerRenderer) mc.renderers.get(ModEntities.STALKER.get());
        ResourceLocation texture = new ResourceLocation("galtebex", "textures/entity/stalker.png");
        assertEquals(texture, renderer.lastTexture);
        assertNotNull(getClass().getResource("/assets/galtebex/textures/entity/stalker.png"));
        // The renderer stretches the model by 1.1 on y alone.
        assertArrayEquals(new float[] {1f, 1.1f, 1f}, renderer.lastScale);
        assertArrayEquals(new float[] {1f, 1f, 1f}, mc.poseStack.scale());
        // Back at scale 1 and depth 1, so the renderer's pushes and pops balance.
        assertEquals(1, mc.poseStack.depth());
        assertFalse(String.join("\n", log.lines).contains("Missing texture"));
    }
}
