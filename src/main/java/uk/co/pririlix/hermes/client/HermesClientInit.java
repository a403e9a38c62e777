/*
 * Client-side startup and Controls-screen takeover. initialize is called from client setup; it
 * rereads the UI settings and, when the hub mod is loaded, registers the Hermes window through a
 * class loaded by name. A game-bus listener checks each screen that finishes init. When
 * replacement is enabled and the screen is the vanilla Controls screen, it recovers that screen's
 * parent by reflection and queues a switch to the Hermes settings screen on its General tab.
 */
package uk.co.pririlix.hermes.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.Logger;

import uk.co.pririlix.hermes.Hermes;
import uk.co.pririlix.hermes.ui.HermesSettingsScreen;
import uk.co.pririlix.hermes.ui.HermesUISettings;

/**
 * Main client-side initialization for Hermes. Registers with Extra Special Hub
 * and handles replacing vanilla Controls screen.
 */
@EventBusSubscriber(modid = Hermes.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class HermesClientInit {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Both known fully qualified names of the vanilla Controls screen are matched; a screen with
     * any other class name is left alone.
     */
    private static final String CONTROLS_SCREEN_121 = "net.minecraft.client.gui.screens.options.controls.ControlsScreen";
    private static final String CONTROLS_SCREEN_LEGACY = "net.minecraft.client.gui.screens.controls.ControlsScreen";
    
    /**
     * Guards initialize against repeated calls. It is set after the hub registration attempt,
     * whether that attempt succeeded or failed.
     */
    private static boolean initialized = false;

    /**
     * Initialize on FMLClientSetupEvent.
     */
    public static void initialize() {
        if (initialized) return;
        
        LOGGER.info("Initializing Hermes client-side integration");
        HermesUISettings.getInstance().reloadFromConfig();
        
        // Register with Extra Special Hub if available
        if (ModList.get().isLoaded("extraspecialhub")) {
            try {
                // Loading the integration class by name means its hub API imports are only
                // resolved when the hub mod is present. Catching Throwable also covers linkage
                // errors from a missing or mismatched API.
                Class.forName("uk.co.pririlix.hermes.integration.HermesEshIntegration")
                        .getMethod("register")
                        .invoke(null);
                LOGGER.info("Hermes registered with Extra Special Hub (UTILITY)");
            } catch (Throwable t) {
                LOGGER.warn("ESH window not registered: {}", t.toString());
            }
        }
        
        initialized = true;
        LOGGER.info("Hermes ready — open via ES Hub UTILITY or Hermes keybind");
    }

    @SubscribeEvent
    public static void onControlsScreenInit(ScreenEvent.Init.Post event) {
        if (!HermesUISettings.getInstance().isReplaceVanillaControls()) return;
        
        Screen screen = event.getScreen();
        String name = screen.getClass().getName();
        if (!name.equals(CONTROLS_SCREEN_121) && !name.equals(CONTROLS_SCREEN_LEGACY)) {
            return;
        }
        
        LOGGER.debug("Replacing vanilla ControlsScreen with Hermes ({})", name);

        // Parent lookup order: a declared lastScreen field on the screen's own class, then a
        // declared parent field, then lastScreen on each superclass. If all of these fail, the
        // Hermes screen gets a null parent.
        Screen parentScreen = null;
        try {
            Field f = screen.getClass().getDeclaredField("lastScreen");
            f.setAccessible(true);
            parentScreen = (Screen) f.get(screen);
        } catch (Exception e) {
            try {
                Field f = screen.getClass().getDeclaredField("parent");
                f.setAccessible(true);
                parentScreen = (Screen) f.get(screen);
            } catch (Exception ignored) {
            }
        }

        if (parentScreen == null) {
            // Walk up the class hierarchy for "lastScreen"
            Class<?> type = screen.getClass().getSuperclass();
            while (type != null && parentScreen == null) {
                try {
                    Field f = type.getDeclaredField("lastScreen");
                    f.setAccessible(true);
                    parentScreen = (Screen) f.get(screen);
                } catch (Exception ignored) {
                }
                type = type.getSuperclass();
            }
        }
        
        final Screen finalParent = parentScreen;
        // The swap is queued on the game's executor rather than calling setScreen while the
        // Controls screen's init event is still being dispatched.
        Minecraft.getInstance().execute(() -> 
        {
            HermesSettingsScreen hermesScreen = new HermesSettingsScreen(finalParent);
            hermesScreen.setInitialTab(HermesSettingsScreen.Tab.GENERAL); // Start at General tab
            Minecraft.getInstance().setScreen(hermesScreen);
        });
    }
}
