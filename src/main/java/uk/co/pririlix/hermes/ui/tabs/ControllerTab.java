/*
 * Draws one grey "Coming in a future update." line centred in the tab and consumes no mouse or key
 * input. layout stores the bounds and derives a 20-pixel-high message strip anchored at their
 * centre, which render reads each frame. The constructor runs layout, so the strip exists before
 * the first render.
 */
package uk.co.pririlix.hermes.ui.tabs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscText;

public final class ControllerTab {

    private EscRect bounds = new EscRect(0, 0, 0, 0);
    private EscRect messageBounds = new EscRect(0, 0, 0, 0);

    public ControllerTab(EscRect bounds) {
        layout(bounds);
    }

    public void layout(EscRect bounds) {
        this.bounds = bounds;
        // The strip spans the tab's full width but is never narrower than 40 pixels, so a 30-wide
        // tab still gets a 40-wide strip.
        this.messageBounds = EscLayout.resolve(
                bounds,
                EscLayoutSpec.of(EscAnchor.CENTER, 0, 0, Math.max(40, bounds.width()), 20));
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.getInstance().font;
        // x is the strip's horizontal midpoint. y subtracts the font line height from the strip
        // height before halving, so a 20-high strip with a 9-pixel line puts the text 5 pixels
        // down, since integer division drops the half.
        EscText.drawCentered(
                graphics,
                font,
                EscText.literal("Coming in a future update."),
                messageBounds.x() + messageBounds.width() / 2,
                messageBounds.y() + (messageBounds.height() - font.lineHeight) / 2,
                0xFFAAAAAA,
                EscFonts.DEFAULT);
    }

    /**
     * Returning false from this and keyPressed leaves the event unhandled for the caller.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
