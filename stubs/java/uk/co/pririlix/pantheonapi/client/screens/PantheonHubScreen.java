// Stand-in for the Pantheon hub screen: a console that prints its messages, routed to a mode's handler,
// which its init activates.
package uk.co.pririlix.pantheonapi.client.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;

public class PantheonHubScreen extends Screen {
    private UiTarget currentTarget;
    private IPantheonUiHandler currentHandler;

    public PantheonHubScreen(UiTarget target, IPantheonUiHandler handler) {
        super(Component.literal("Pantheon"));
        this.currentTarget = target;
        this.currentHandler = handler;
    }

    @Override
    protected void init() {
        if (currentHandler != null) {
            currentHandler.onActivate(this, currentTarget);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
        if (currentTarget != null) {
            graphics.drawCenteredString(font, Component.literal("Mode: " + currentTarget.id()), width / 2, 30, 0xFFFFFF);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void addConsoleMessage(String message) {
        Main.print("[Pantheon console] " + message);
    }
}
