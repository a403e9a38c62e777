// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): text drawing helpers (plain, centred, wrapped to a width, clipped to a width).
package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class EscText {
    private EscText() {
    }

    public static Component literal(String text) {
        return Component.literal(text);
    }

    public static int measureLineHeight(Font font, EscFonts f) {
        return font.lineHeight;
    }

    public static void drawString(GuiGraphics g, Font font, String text, int x, int y, int color, boolean shadow, EscFonts f) {
        g.drawString(font, text, x, y, color, shadow);
    }

    public static void drawComponent(GuiGraphics g, Font font, Component text, int x, int y, int color, boolean shadow) {
        g.drawString(font, text, x, y, color, shadow);
    }

    public static void drawComponent(GuiGraphics g, Font font, Component text, int x, int y, int color, boolean shadow, EscFonts f) {
        g.drawString(font, text, x, y, color, shadow);
    }

    public static void drawCentered(GuiGraphics g, Font font, Component text, int centerX, int y, int color, EscFonts f) {
        g.drawCenteredString(font, text, centerX, y, color);
    }

    /** The whole string, clipped to the width (it would scroll in the game). */
    public static void drawScrollingString(GuiGraphics g, Font font, String text, int x, int y, int width, int color, EscFonts f) {
        g.enableScissor(x, y, x + width, y + font.lineHeight);
        g.drawString(font, text, x, y, color, false);
        g.disableScissor();
    }

    public static void drawWrapped(GuiGraphics g, Font font, String text, int x, int y, int width, int color) {
        drawWrapped(g, font, text, x, y, width, color, EscFonts.DEFAULT);
    }

    public static void drawWrapped(GuiGraphics g, Font font, String text, int x, int y, int width, int color, EscFonts f) {
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && font.width(line + " " + word) > width) {
                g.drawString(font, line.toString(), x, y, color, false);
                y += font.lineHeight;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        g.drawString(font, line.toString(), x, y, color, false);
    }
}
