// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): filled and bordered rectangles.
package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.GuiGraphics;

public final class EscPanel {
    private EscPanel() {
    }

    public static void fill(GuiGraphics graphics, EscRect r, int color) {
        graphics.fill(r.x(), r.y(), r.right(), r.bottom(), color);
    }

    public static void border(GuiGraphics graphics, EscRect r, int color, int t) {
        graphics.fill(r.x(), r.y(), r.right(), r.y() + t, color);
        graphics.fill(r.x(), r.bottom() - t, r.right(), r.bottom(), color);
        graphics.fill(r.x(), r.y(), r.x() + t, r.bottom(), color);
        graphics.fill(r.right() - t, r.y(), r.right(), r.bottom(), color);
    }
}
