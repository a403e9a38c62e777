// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): a list of equal rows in a viewport, scrolled by a pixel offset that is
// kept between 0 and its maximum; only the rows in view are handed to the row renderer.
package uk.co.pririlix.extraspecial.esc.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class EscSimpleScrollList<T> {
    public interface RowRenderer<T> {
        void render(GuiGraphics graphics, T row, int index, int left, int top, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);
    }

    private final EscUiStyle style;
    private final RowRenderer<T> renderer;
    private final List<T> items = new ArrayList<>();
    private EscRect viewport = new EscRect(0, 0, 0, 0);
    private double scrollOffset;

    public EscSimpleScrollList(EscUiStyle style, RowRenderer<T> renderer) {
        this.style = style;
        this.renderer = renderer;
    }

    public void setViewport(EscRect viewport) {
        this.viewport = viewport;
        setScrollOffset(scrollOffset);
    }

    public void replaceItems(List<T> rows) {
        items.clear();
        items.addAll(rows);
        setScrollOffset(scrollOffset);
    }

    public List<T> items() {
        return List.copyOf(items);
    }

    public int maxScrollPixels() {
        return Math.max(0, items.size() * style.listRowHeight() - viewport.height());
    }

    public double scrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(double offset) {
        scrollOffset = Math.max(0, Math.min(maxScrollPixels(), offset));
    }

    public double scrollPercent() {
        int max = maxScrollPixels();
        return max <= 0 ? 0.0 : scrollOffset / max;
    }

    public void setScrollPercent(double percent) {
        setScrollOffset(percent * maxScrollPixels());
    }

    /** One row per unit of wheel movement; a positive amount scrolls up. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        setScrollOffset(scrollOffset - amount * style.listRowHeight());
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int rowH = style.listRowHeight();
        graphics.enableScissor(viewport.x(), viewport.y(), viewport.right(), viewport.bottom());
        try {
            for (int i = (int) (scrollOffset / rowH); i < items.size(); i++) {
                int top = viewport.y() + i * rowH - (int) scrollOffset;
                if (top >= viewport.bottom()) {
                    break;
                }
                boolean hovered = new EscRect(viewport.x(), top, viewport.width(), rowH).contains(mouseX, mouseY)
                        && viewport.contains(mouseX, mouseY);
                renderer.render(graphics, items.get(i), i, viewport.x(), top, viewport.width(), rowH, mouseX, mouseY, hovered, partialTick);
            }
        } finally {
            graphics.disableScissor();
        }
    }
}
