/*
 * Defines the K key mapping that opens the Hermes settings screen and registers it on the mod bus.
 * It is polled each client tick on the game bus, and a press opens the screen with whatever screen
 * was showing as its parent.
 */
package uk.co.pririlix.hermes.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.hermes.Hermes;
import uk.co.pririlix.hermes.ui.HermesSettingsScreen;

@EventBusSubscriber(modid = Hermes.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeybindHandler {

    // Keybinding for "Open Hermes keybind" settings screen
    public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
        "key.hermes.open_keybind_screen", // Will be translated to a proper name in lang file
        KeyConflictContext.UNIVERSAL,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_K, // Default: K key
        "key.categories.hermes"
    );

    @SubscribeEvent
    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SETTINGS);
    }

    @EventBusSubscriber(modid = Hermes.MODID, value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // consumeClick is looped so that every press queued since the last tick is drained;
            // without the loop, extra presses would fire on later ticks.
            while (OPEN_SETTINGS.consumeClick()) {
                Minecraft mc = Minecraft.getInstance();
                // Only open if the current GUI is not already the settings screen
                if (!(mc.screen instanceof HermesSettingsScreen)) {
                    // The instanceof check above stops a second Hermes screen from stacking on
                    // itself. The current screen, which is null during play, becomes the parent.
                    mc.setScreen(new HermesSettingsScreen(mc.screen));
                }
            }
        }
    }
}
