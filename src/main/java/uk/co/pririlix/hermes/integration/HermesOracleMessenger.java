/*
 * Posts text into the Pantheon Hub screen's console, reaching that screen only through reflection
 * by class name so Pantheon can be absent at runtime. When a hub screen finishes init,
 * onScreenInit stores it with a tick countdown, and onClientTick later sends the one-time join
 * message through sendOracleMessage, which calls the screen's private addConsoleMessage. The
 * static messageSent flag stops both handlers once that send has been attempted. postActionMessage
 * separately pushes "Hermes: "-prefixed lines to whatever hub screen is open, throttled by a
 * static timestamp.
 */
package uk.co.pririlix.hermes.integration;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.Logger;

/**
 * Sends a single "Hermes has joined" message to the Pantheon Oracle chat
 */
public class HermesOracleMessenger {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static HermesOracleMessenger instance;
    /**
     * Static, so it blocks further join messages for every instance until the class is unloaded.
     */
    private static boolean messageSent = false;
    private int tickDelay = 0;
    private Screen pendingScreen = null;

    private HermesOracleMessenger() {}

    public static HermesOracleMessenger getInstance() {
        if (instance == null) {
            instance = new HermesOracleMessenger();
        }
        return instance;
    }

    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        if (messageSent) {
            return; // Already sent the message
        }

        // Check if this is the Pantheon Hub screen
        try {
            Class<?> hubScreenClass = Class.forName("uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen");
            if (hubScreenClass.isInstance(event.getScreen())) {
                pendingScreen = event.getScreen();
                // With 2, onClientTick decrements on the first two ticks and sends on the third.
                tickDelay = 2; // Wait 2 ticks before sending
                LOGGER.debug("Pantheon Hub detected - scheduling Hermes join message");
            }
        } catch (Exception e) {
            // Pantheon API not available
        }
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        if (messageSent || pendingScreen == null) {
            return;
        }

        if (tickDelay > 0) {
            tickDelay--;
            return;
        }

        // Send the Oracle message
        sendOracleMessage(pendingScreen);
        // Set even when sendOracleMessage only logged a failure, so a failed send is never
        // retried.
        messageSent = true;
        pendingScreen = null;
    }

    private void sendOracleMessage(Screen hubScreen) {
        String messageText = "Hermes has joined the chat...";

        // Try to send using reflection
        try {
            // Try to access the console message method via reflection
            Class<?> hubScreenClass = hubScreen.getClass();
            // getDeclaredMethod searches only the runtime class itself, so a subclass without its
            // own addConsoleMessage ends in the catch.
            Method addMessageMethod = hubScreenClass.getDeclaredMethod("addConsoleMessage", String.class);
            addMessageMethod.setAccessible(true);
            addMessageMethod.invoke(hubScreen, messageText);

            LOGGER.info("Hermes join message sent to Oracle: {}", messageText);
        } catch (Exception e) {
            LOGGER.warn("Could not send Hermes join message to Oracle: {}", e.getMessage());
        }
    }

    private static long lastActionMessageTime = 0;

    /**
     * Post an action message while a command is processing.
     * Throttled to 1 message per second to avoid flooding.
     */
    public void postActionMessage(String message) {
        long now = System.currentTimeMillis();
        // The timestamp updates before the screen checks, so a call with no hub open still uses up
        // the window; a call 500 ms after the last is dropped, not queued.
        if (now - lastActionMessageTime < 1000) return;
        lastActionMessageTime = now;

        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.screen == null) return;

            Class<?> hubScreenClass = Class.forName("uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen");
            // Any other open screen silently drops the message.
            if (!hubScreenClass.isInstance(mc.screen)) return;

            Method addMessageMethod = hubScreenClass.getDeclaredMethod("addConsoleMessage", String.class);
            addMessageMethod.setAccessible(true);
            addMessageMethod.invoke(mc.screen, "Hermes: " + message);
        } catch (Exception e) {
            LOGGER.warn("Could not post action message to Oracle: {}", e.getMessage());
        }
    }
}
