/*
 * Mod entry point: the constructor hooks common setup onto the mod bus, registers the instance on
 * the game bus for the server-starting log, and registers the common config. Common setup starts
 * the translation and integration singletons. Client setup runs on the client only: it queues
 * startup of the keybinding, UI and client-init systems, then registers the messenger for game
 * events.
 */
package uk.co.pririlix.hermes;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

import uk.co.pririlix.hermes.client.HermesClientInit;
import uk.co.pririlix.hermes.integration.HermesOracleMessenger;
import uk.co.pririlix.hermes.integration.PantheonIntegration;
import uk.co.pririlix.hermes.keybinding.KeybindingIntelligence;
import uk.co.pririlix.hermes.translation.TranslationEngine;
import uk.co.pririlix.hermes.ui.KeyManagerUI;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(Hermes.MODID)
public class Hermes {
    public static final String MODID = "hermes";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Hermes(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        // Registers this instance so that its @SubscribeEvent method onServerStarting receives
        // game-bus events.
        NeoForge.EVENT_BUS.register(this);

        // COMMON type means the same spec is loaded on client and server; its load events reach
        // Config.onLoad.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Initializing Hermes");
        // Initialize core systems that don't depend on client side
        TranslationEngine.getInstance().initialize();
        PantheonIntegration.getInstance().initialize();
        LOGGER.info("Hermes common setup complete");
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Hermes server starting");
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = Hermes.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            Hermes.LOGGER.info("Initializing Hermes client-side systems");
            
            // enqueueWork moves the block off the parallel setup thread onto the main thread, so
            // the completion log below may print before this work has run.
            event.enqueueWork(() -> {
                // Initialize client-side systems
                KeybindingIntelligence.getInstance().initialize();
                KeyManagerUI.getInstance().initialize();

                HermesClientInit.initialize();
                // Registered last, so the messenger only receives game events once the other
                // client systems in this block have started.
                NeoForge.EVENT_BUS.register(HermesOracleMessenger.getInstance());
            });

            Hermes.LOGGER.info("Hermes client setup complete");
            Hermes.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
        }
    }
}
