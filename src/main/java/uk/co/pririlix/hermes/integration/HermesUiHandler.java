package uk.co.pririlix.hermes.integration;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

import uk.co.pririlix.hermes.ui.HermesSettingsScreen;
import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;

/**
 * When Pantheon Hub opens in Hermes mode, immediately open Hermes Configuration Hub
 * so the user goes straight into Hermes UI.
 */
public final class HermesUiHandler implements IPantheonUiHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Non-null only between onActivate and the navigating tick. This field is the handler's only
     * "work pending" signal.
     */
    private Screen pendingScreen;
    private int tickDelay;

    @Override
    public void onActivate(Screen hostScreen, UiTarget uiTarget) {
        // Schedule navigation on the next client tick.
        if (hostScreen == null || hostScreen.getMinecraft() == null) {
            return;
        }
        pendingScreen = hostScreen;
        // The first post-tick only decrements. The second opens the Hermes screen.
        tickDelay = 1;
        // Registers for client ticks only until the navigation runs. onClientTick unregisters it
        // again.
        NeoForge.EVENT_BUS.register(this);
    }

    @Override
    public void onDeactivate() {
        // No cleanup needed
    }

    @Override
    public List<Renderable> getWidgets() {
        // No widgets - we immediately switch to Hermes Configuration Hub on next tick
        return new ArrayList<>();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No render - we immediately switch to Hermes Configuration Hub on next tick
    }

    @Override
    public void tick() {
        // No tick - we handle going to Hermes Configuration Hub in our scheduled event
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        if (pendingScreen == null) {
            return;
        }

        if (tickDelay > 0) {
            tickDelay--;
            return;
        }

        if (pendingScreen.getMinecraft() != null) {
            // Clear Pantheon Hub's routing state
            try {
                Class<?> hubScreenClass = Class.forName("uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen");
                if (hubScreenClass.isInstance(pendingScreen)) {
                    // Private hub fields are reached by exact name. Any lookup or access failure
                    // is logged at debug only, and navigation still proceeds.
                    Field currentTargetField = hubScreenClass.getDeclaredField("currentTarget");
                    currentTargetField.setAccessible(true);
                    // Nulls the hub's current target and handler so the hub no longer holds this
                    // routing when the Hermes screen replaces it.
                    currentTargetField.set(pendingScreen, null);

                    Field currentHandlerField = hubScreenClass.getDeclaredField("currentHandler");
                    currentHandlerField.setAccessible(true);
                    currentHandlerField.set(pendingScreen, null);
                }
            } catch (Exception e) {
                LOGGER.debug("Failed to clear Pantheon Hub routing state: {}", e.toString());
            }

            // Open Hermes Configuration Hub - user sees HERMES UI immediately
            HermesSettingsScreen hermesScreen = new HermesSettingsScreen(pendingScreen);
            hermesScreen.setInitialTab(HermesSettingsScreen.Tab.KEYBOARD);
            pendingScreen.getMinecraft().setScreen(hermesScreen);
        }

        // Reached even when getMinecraft() returned null. The navigation is then dropped without
        // retry, and the handler still unregisters.
        pendingScreen = null;
        tickDelay = 0;
        NeoForge.EVENT_BUS.unregister(this);
    }
}
