// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws into a java.awt image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) { this.graphics = image.createGraphics(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { // fill
        graphics.setPaint(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) { // fillGradient
        graphics.setPaint(new GradientPaint(0, y1, new Color(argbTop, true), 0, y2, new Color(argbBottom, true)));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Text is drawn in an awt sans-serif font, not the game's own glyphs, so widths and positions
     * differ from the game.
     */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) { // drawString
        if (shadow) m_280056_(font, text, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, false);
        graphics.setFont(font.awtFont);
        graphics.setPaint(new Color(argb, true));
        graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
        return x + font.m_92895_(text);
    }

    /** Host: fills the whole image with one colour, replacing what was there. */
    public void clear(int argb) {
        graphics.setBackground(new Color(argb, true));
        graphics.clearRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void close() { graphics.dispose(); }
}
