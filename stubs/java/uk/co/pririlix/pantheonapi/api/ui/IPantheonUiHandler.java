// Stand-in for the Pantheon API: a mod's handler for one hub mode.
package uk.co.pririlix.pantheonapi.api.ui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;

public interface IPantheonUiHandler {
    void onActivate(Screen hostScreen, UiTarget target);

    void onDeactivate();

    List<Renderable> getWidgets();

    void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    void tick();
}
