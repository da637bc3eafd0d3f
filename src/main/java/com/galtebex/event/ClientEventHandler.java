/*
 * Holds the client's horror overlay state and draws it on screen. receiveEffect, called for
 * incoming effect packets, only sets flags, timers and alpha targets. onClientTick advances the
 * timers and fades the alphas once per tick. onRenderGui reads the same static fields to paint
 * darkness, flashes, vignettes, a fake disconnect screen and a chase distance HUD. Chase music
 * starts and stops together with the chase flag, and at most one sound instance is kept at a time.
 * Because all state is static, it is shared by every handler instance and stays until a packet or
 * fade changes it.
 */
package com.galtebex.event;

import com.galtebex.network.StalkerEffectPacket;
import com.galtebex.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientEventHandler {

    // ── Client state (updated by network packets) ──
    private static float darknessAlpha = 0f;
    /**
     * darknessAlpha eases toward this each tick: 0.7 on chase start, and 0 on chase stop or
     * reality break.
     */
    private static float targetDarkness = 0f;
    private static boolean isChasing = false;
    private static float chaseDistance = 0f;
    private static int chaseTick = 0;
    private static float flashAlpha = 0f;
    private static boolean realityBreakActive = false;
    private static int realityBreakTick = 0;
    private static float realityBreakAlpha = 0f;
    private static boolean fakeDisconnectActive = false;
    private static int fakeDisconnectTick = 0;
    private static float whisperAlpha = 0f;
    private static int whisperTick = 0;

    private static SoundInstance chaseMusic = null;

    // ── Called from network packets ──
    public static void receiveEffect(StalkerEffectPacket.EffectType type, float data) {
        Minecraft mc = Minecraft.m_91087_();
        switch (type) {
            case START_CHASE -> {
                isChasing = true;
                chaseDistance = data;
                chaseTick = 0;
                targetDarkness = 0.7f;
                startChaseMusic(mc);
            }
            case STOP_CHASE -> {
                isChasing = false;
                targetDarkness = 0f;
                stopChaseMusic(mc);
            }
            case BLINK_FLASH -> {
                flashAlpha = 1.0f;
            }
            case REALITY_BREAK -> {
                realityBreakActive = true;
                realityBreakTick = 0;
                realityBreakAlpha = 1.0f;
                // Darkness jumps straight to 0.9, then fades toward 0 even if a chase is still
                // running.
                darknessAlpha = 0.9f;
                targetDarkness = 0f;
            }
            case DISTANCE_UPDATE -> {
                chaseDistance = data;
            }
            case FAKE_DISCONNECT -> {
                fakeDisconnectActive = true;
                fakeDisconnectTick = 0;
            }
            case WHISPER_EVENT -> {
                whisperAlpha = 0.4f;
                whisperTick = 0;
            }
            default -> {
            }
        }
    }

    // ── Tick handler ──
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Running only in the END phase advances state once per tick; with no level loaded, every
        // fade and timer pauses.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Darkness fade
        darknessAlpha = Mth.m_14179_(0.05f, darknessAlpha, targetDarkness);

        // Flash fade out
        if (flashAlpha > 0) {
            // A full flash of 1.0 is gone after 20 ticks.
            flashAlpha = Math.max(0, flashAlpha - 0.05f);
        }

        if (isChasing) {
            chaseTick++;
        }

        if (realityBreakActive) {
            realityBreakTick++;
            // Alpha drops from 1.0 to 0 by tick 50, while the active flag only clears once the
            // tick passes 60.
            realityBreakAlpha = Math.max(0, realityBreakAlpha - 0.02f);
            if (realityBreakTick > 60) {
                realityBreakActive = false;
            }
        }

        if (fakeDisconnectActive) {
            fakeDisconnectTick++;
            // The fake screen stays up until the counter exceeds 40, that is for 41 ticks.
            if (fakeDisconnectTick > 40) {
                fakeDisconnectActive = false;
            }
        }

        if (whisperAlpha > 0) {
            whisperTick++;
            // Whisper holds at 0.4 for the first 60 ticks, then loses 0.02 per tick, reaching 0
            // about 20 ticks later.
            if (whisperTick > 60) {
                whisperAlpha = Math.max(0, whisperAlpha - 0.02f);
            }
        }
    }

    // ── Render overlay ──
    @SubscribeEvent
    public void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Hooking only the health overlay's post event draws everything once per frame; the order
        // below layers darkness, then flash, then the vignettes.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_HEALTH.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Darkness overlay
        if (darknessAlpha > 0.01f) {
            // Converts the 0 to 1 alpha to 0 to 255, so 0.7 becomes 178.
            renderFullScreenOverlay(graphics, screenW, screenH, 0, 0, 0, (int)(darknessAlpha * 255));
        }

        // Flash (white)
        if (flashAlpha > 0.01f) {
            renderFullScreenOverlay(graphics, screenW, screenH, 255, 255, 255, (int)(flashAlpha * 255));
        }

        // Reality break (red vignette)
        if (realityBreakActive && realityBreakAlpha > 0.01f) {
            renderVignette(graphics, screenW, screenH, 180, 0, 0, (int)(realityBreakAlpha * 200));
        }

        // Whisper (dark vignette)
        if (whisperAlpha > 0.01f) {
            renderVignette(graphics, screenW, screenH, 0, 0, 0, (int)(whisperAlpha * 150));
        }

        // Fake disconnect screen
        if (fakeDisconnectActive) {
            renderFakeDisconnect(graphics, mc, screenW, screenH);
            // Returning here hides the chase HUD while the fake screen is shown.
            return;
        }

        // Chase HUD with distance
        if (isChasing && chaseDistance > 0) {
            renderChaseHUD(graphics, mc, screenW, screenH);
        }
    }

    private void renderChaseHUD(GuiGraphics graphics, Minecraft mc, int screenW, int screenH) {
        // The cast truncates, so 4.9 blocks displays as 4.
        int distance = (int) chaseDistance;

        String text = "IT is " + distance + " blocks away";
        boolean visible = true;
        if (distance < 20) {
            // Flicker effect when IT is close
            int cycle = Math.max(2, distance / 3);
            // At distance 12 the cycle is 4 and the text shows when chaseTick % 4 < 3, so 3 of
            // every 4 ticks. At distance 3 the cycle is clamped to 2, so it shows every other
            // tick.
            visible = (chaseTick % cycle) < (distance / 6 + 1);
        }

        if (!visible) return;

        // Color shifts from white to red as distance decreases
        int textColor;
        // Red below 10, orange from 10 to 24, and a slightly transparent white from 25 up.
        if (distance < 10) {
            textColor = 0xFFFF0000; // red
        } else if (distance < 25) {
            textColor = 0xFFFF6600; // orange
        } else {
            textColor = 0xCCFFFFFF; // white
        }

        // Draw text at top center
        int textWidth = mc.f_91062_.m_92895_(text);
        int x = (screenW - textWidth) / 2;
        int y = 15;

        // Shadow
        graphics.m_280056_(mc.f_91062_, text, x + 1, y + 1, 0xFF000000, false);
        graphics.m_280056_(mc.f_91062_, text, x, y, textColor, false);

        // Pulsing effect when VERY close
        if (distance <= 5) {
            String warningText = "TURN AROUND";
            int wWidth = mc.f_91062_.m_92895_(warningText);
            int wx = (screenW - wWidth) / 2;
            int wy = screenH / 2 - 30;

            // The warning shows for 7 of every 10 ticks.
            if ((chaseTick % 10) < 7) {
                graphics.m_280056_(mc.f_91062_, warningText, wx + 1, wy + 1, 0xFF000000, false);
                graphics.m_280056_(mc.f_91062_, warningText, wx, wy, 0xFFFF0000, false);
            }
        }
    }

    private void renderFakeDisconnect(GuiGraphics graphics, Minecraft mc, int screenW, int screenH) {
        // Dark screen with a fake disconnect message
        renderFullScreenOverlay(graphics, screenW, screenH, 40, 40, 40, 240);

        String title = "Disconnected from server";
        String reason = "Connection lost";
        String hint = "Press any key to return to menu...";

        int titleWidth = mc.f_91062_.m_92895_(title);
        int reasonWidth = mc.f_91062_.m_92895_(reason);
        int hintWidth = mc.f_91062_.m_92895_(hint);

        graphics.m_280056_(mc.f_91062_, title, (screenW - titleWidth) / 2, screenH / 2 - 30, 0xFFFFFFFF, false);
        graphics.m_280056_(mc.f_91062_, reason, (screenW - reasonWidth) / 2, screenH / 2, 0xFFAAAAAA, false);

        // Blinking hint
        if ((fakeDisconnectTick % 20) < 15) {
            graphics.m_280056_(mc.f_91062_, hint, (screenW - hintWidth) / 2, screenH / 2 + 30, 0xFF888888, false);
        }
    }

    private void renderFullScreenOverlay(GuiGraphics graphics, int w, int h, int r, int g, int b, int a) {
        // Packs ARGB without masking, so every component must already be in 0 to 255.
        graphics.m_280509_(0, 0, w, h, (a << 24) | (r << 16) | (g << 8) | b);
    }

    private void renderVignette(GuiGraphics graphics, int w, int h, int r, int g, int b, int maxAlpha) {
        // One third of the shorter side; a 480x270 screen gives a band of 90.
        int vignetteSize = Math.min(w, h) / 3;
        // Left and right: fillGradient runs vertically, so these fade column by column from the edge
        for (int x = 0; x < vignetteSize; x++) {
            // Alpha falls linearly from the edge: with a band of 90 and maxAlpha 200, x=0 gives
            // 200, x=45 gives 100 and x=89 gives 2.
            int alpha = maxAlpha * (vignetteSize - x) / vignetteSize;
            int color = (alpha << 24) | (r << 16) | (g << 8) | b;
            graphics.m_280509_(x, 0, x + 1, h, color);
            graphics.m_280509_(w - x - 1, 0, w - x, h, color);
        }
        // Top
        fillGradient(graphics, 0, 0, w, vignetteSize, (maxAlpha << 24) | (r << 16) | (g << 8) | b, 0);
        // Bottom
        fillGradient(graphics, 0, h - vignetteSize, w, h, 0, (maxAlpha << 24) | (r << 16) | (g << 8) | b);
    }

    /**
     * The top band goes from full colour at the edge to transparent, and the bottom band reverses
     * the two colours so it also fades toward the centre.
     */
    private void fillGradient(GuiGraphics g, int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        g.m_280024_(x1, y1, x2, y2, colorStart, colorEnd);
    }

    // ── Music ──
    private static void startChaseMusic(Minecraft mc) {
        // Stops any previous instance first, so repeated START_CHASE packets do not stack tracks.
        if (chaseMusic != null) {
            mc.m_91106_().m_120399_(chaseMusic);
        }
        chaseMusic = SimpleSoundInstance.m_119745_(ModSounds.CHASE.get());
        mc.m_91106_().m_120367_(chaseMusic);
    }

    private static void stopChaseMusic(Minecraft mc) {
        if (chaseMusic != null) {
            mc.m_91106_().m_120399_(chaseMusic);
            // Clearing the reference makes a second STOP_CHASE do nothing.
            chaseMusic = null;
        }
    }
}
