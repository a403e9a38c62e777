// Stand-in for the game's net.minecraft.client.gui.GuiGraphics. It is no renderer: it records the text it
// is asked to draw (dropping text that starts outside the active scissor), the fills and the widgets, so
// the stand-in game can print what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(int x, int y, String text, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] top = scissors.peek();
        if (top != null) {
            x1 = Math.max(x1, top[0]);
            y1 = Math.max(y1, top[1]);
            x2 = Math.min(x2, top[2]);
            y2 = Math.min(y2, top[3]);
        }
        scissors.push(new int[] { x1, y1, x2, y2 });
    }

    public void disableScissor() {
        scissors.pop();
    }

    private boolean visible(int x, int y) {
        int[] s = scissors.peek();
        return s == null || (x >= s[0] && x < s[2] && y >= s[1] && y < s[3]);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Fills are recorded whole and never clipped, unlike the game, where the active scissor
        // crops them.
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (visible(x, y) && text != null && !text.isEmpty()) {
            texts.add(new Text(x, y, text, color));
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void recordWidget(AbstractWidget widget) {
        widgets.add(widget);
    }

    public List<Text> texts() {
        return texts;
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }
}
