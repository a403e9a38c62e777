package uk.co.pririlix.hermes.ui;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.slf4j.Logger;

/**
 * Main Hermes settings UI manager.
 * Manages access to the Hermes settings screen which contains General, Keyboard, and Controller tabs.
 */
public class KeyManagerUI {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static KeyManagerUI instance;

    private KeyManagerUI() {
        // Private constructor for singleton
    }

    public static KeyManagerUI getInstance() {
        if (instance == null) {
            instance = new KeyManagerUI();
        }
        return instance;
    }

    public void initialize() {
    }

    /**
     * Opens the Hermes settings screen with the Keyboard tab active.
     */
    public void openKeyManager() {
        LOGGER.debug("Opening Hermes settings");
        Minecraft minecraft = Minecraft.getInstance();
        // This may be null when no screen is open. The settings screen then closes instead of
        // returning to it.
        Screen currentScreen = minecraft.screen;

        // Open Hermes settings screen with Keyboard tab active
        HermesSettingsScreen hermesScreen = new HermesSettingsScreen(currentScreen);
        // Must be set before setScreen, because the tab is read when the layout is built.
        hermesScreen.setInitialTab(HermesSettingsScreen.Tab.KEYBOARD);
        minecraft.setScreen(hermesScreen);
    }

}
