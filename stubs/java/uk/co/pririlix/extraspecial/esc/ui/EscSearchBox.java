// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): a one-line text box: typing inserts, Backspace deletes, and the responder hears every change.
package uk.co.pririlix.extraspecial.esc.ui;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EscSearchBox extends AbstractWidget {
    private final Component placeholder;
    private String value = "";
    private Consumer<String> responder = s -> {
    };

    public EscSearchBox(EscRect rect, Component placeholder) {
        super(rect.x(), rect.y(), rect.width(), rect.height(), placeholder);
        this.placeholder = placeholder;
    }

    public static int recommendedHeight(Font font) {
        return font.lineHeight + 7;
    }

    public void layout(EscRect rect) {
        x = rect.x();
        y = rect.y();
        width = rect.width();
        height = rect.height();
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (c < ' ') {
            return false;
        }
        setValue(value + c);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        Font font = Minecraft.getInstance().font;
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        String shown = value.isEmpty() && !isFocused() ? placeholder.getString() : value + (isFocused() ? "_" : "");
        graphics.enableScissor(x, y, x + width, y + height);
        graphics.drawString(font, shown, x + 4, y + (height - 8) / 2, value.isEmpty() ? 0xFF707070 : 0xFFE0E0E0, false);
        graphics.disableScissor();
    }
}
