package uk.co.pririlix.hermes.util;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Drawing helpers beyond plain fills.
 */
public final class RenderUtil {

    private RenderUtil() {
    }

    /**
     * Fills the rectangle split along the diagonal from its top-right to its bottom-left corner:
     * colorA above it, colorB below, one pixel row at a time.
     */
    public static void drawDiagonalSplitRect(GuiGraphics graphics, int x, int y, int w, int h, int colorA, int colorB) {
        for (int row = 0; row < h; row++) {
            int split = x + (w * (h - row)) / h;
            if (split > x) {
                graphics.fill(x, y + row, split, y + row + 1, colorA);
            }
            if (split < x + w) {
                graphics.fill(split, y + row, x + w, y + row + 1, colorB);
            }
        }
    }
}
