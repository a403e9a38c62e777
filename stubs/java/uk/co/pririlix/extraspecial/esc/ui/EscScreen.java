// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): a screen whose init builds its layout, with helpers that add buttons and search boxes.
package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class EscScreen extends Screen {
    private static final int MARGIN = 8;
    protected final EscUiStyle style;

    protected EscScreen(Component title, EscUiStyle style) {
        super(title);
        this.style = style;
    }

    @Override
    protected void init() {
        buildLayout();
    }

    protected abstract void buildLayout();

    /** The screen less a margin on every side. */
    protected EscRect contentRect() {
        return EscLayout.resolve(new EscRect(0, 0, width, height), EscLayoutSpec.fill(MARGIN));
    }

    protected Button addButton(Component label, EscRect rect, Button.OnPress onPress) {
        return addRenderableWidget(EscButtons.button(label, rect.x(), rect.y(), rect.width(), rect.height(), onPress));
    }

    protected Button addAnchoredButton(Component label, EscRect parent, EscLayoutSpec spec, Button.OnPress onPress) {
        return addButton(label, EscLayout.resolve(parent, spec), onPress);
    }

    protected EscSearchBox addSearchBox(EscRect rect, Component placeholder, Component tooltip) {
        return addRenderableWidget(new EscSearchBox(rect, placeholder));
    }
}
