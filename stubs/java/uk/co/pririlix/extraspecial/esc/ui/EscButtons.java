// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): buttons placed by rectangle or by layout spec.
package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class EscButtons {
    private EscButtons() {
    }

    public static Button button(Component label, int x, int y, int width, int height, Button.OnPress onPress) {
        return Button.builder(label, onPress).bounds(x, y, width, height).build();
    }

    public static Button button(Component label, EscRect parent, EscLayoutSpec spec, Button.OnPress onPress) {
        EscRect r = EscLayout.resolve(parent, spec);
        return button(label, r.x(), r.y(), r.width(), r.height(), onPress);
    }
}
