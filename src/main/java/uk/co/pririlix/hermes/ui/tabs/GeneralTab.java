/*
 * Shows a button that opens hermes-common.toml from the loader's config directory with the
 * platform file opener, and a wrapped line of help text below it. layout derives a padded inner
 * area, a button strip and a text area from the tab bounds, and moves the button once it exists.
 * init builds the button from the bounds stored at that time and passes it to the caller's widget
 * registration. setVisible hides the button, and render skips the text while hidden.
 */
package uk.co.pririlix.hermes.ui.tabs;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.loading.FMLPaths;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscButtons;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscText;

public final class GeneralTab {

    private static final int PANEL_PAD = 12;
    private static final int BUTTON_H = 20;

    private EscRect bounds = new EscRect(0, 0, 0, 0);
    private EscRect buttonBounds = new EscRect(0, 0, 0, 0);
    private EscRect textBounds = new EscRect(0, 0, 0, 0);
    private Button openConfigButton;
    private boolean visible = true;

    public GeneralTab(EscRect bounds) {
        layout(bounds);
    }

    public void layout(EscRect bounds) {
        this.bounds = bounds;
        // The inner area is the tab bounds inset by PANEL_PAD; the button and text areas are both
        // resolved inside it.
        EscRect inner = EscLayout.resolve(bounds, EscLayoutSpec.fill(PANEL_PAD));
        this.buttonBounds = EscLayout.resolve(
                inner,
                EscLayoutSpec.of(EscAnchor.TOP_LEFT, 0, 4, Math.min(220, inner.width()), BUTTON_H));
        // The text starts 36 pixels below the top of the inner area, clear of the 20-high button
        // placed 4 pixels down, which ends at 24.
        this.textBounds = EscLayout.resolve(inner, EscLayoutSpec.fill(EscInsets.of(0, 36, 0, 0)));
        // The constructor runs layout before init, so the button can still be null here. Later
        // calls move it and set its width, and its height stays BUTTON_H.
        if (openConfigButton != null) {
            openConfigButton.setX(buttonBounds.x());
            openConfigButton.setY(buttonBounds.y());
            openConfigButton.setWidth(buttonBounds.width());
        }
    }

    public void init(Screen parent, Consumer<Button> addWidget) {
        // Resolved against the full bounds with PANEL_PAD as its offset, so it lands where
        // buttonBounds does. Its width is clamped to 0..220, so a 300-wide tab gives 300 - 24 =
        // 276, which is capped at 220.
        openConfigButton = EscButtons.button(
                EscText.literal("Open config file"),
                bounds,
                EscLayoutSpec.of(EscAnchor.TOP_LEFT, PANEL_PAD, 4, Math.min(220, Math.max(0, bounds.width() - PANEL_PAD * 2)), BUTTON_H),
                b -> {
                    // The path is resolved when the button is clicked, not when it is created.
                    Path path = FMLPaths.CONFIGDIR.get().resolve("hermes-common.toml");
                    Util.getPlatform().openFile(path.toFile());
                });
        addWidget.accept(openConfigButton);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (openConfigButton != null) {
            // The widget's own flag is set too, so the button hides along with the text that
            // render skips.
            openConfigButton.visible = visible;
        }
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        EscText.drawWrapped(
                graphics,
                font,
                "Hermes general options (v1). Keyboard remapping lives on the Keyboard tab.",
                textBounds.x(),
                textBounds.y(),
                Math.max(40, textBounds.width()),
                0xE0E0E0);
    }

    /**
     * Returns false because the button handles its own clicks as a widget registered through init.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
