/*
 * Declares the mod's two boolean settings under a "general" section and builds the spec that
 * Hermes registers as its common config. The static block pushes the section before the fields are
 * defined, and SPEC pops it afterwards. Static initializers run in text order, so both values land
 * inside "general". When this spec loads or reloads, the UI settings singleton rereads the values.
 */
package uk.co.pririlix.hermes;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import uk.co.pririlix.hermes.ui.HermesUISettings;

@EventBusSubscriber(modid = Hermes.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static {
        // Runs before the field initializers below; moving it after them would put both values
        // outside the section.
        BUILDER.comment(
                "============================================================",
                "HERMES CONTROLS UI",
                "Hermes keybind browser — modifiers list and whether",
                "Hermes replaces the vanilla Options → Controls screen.",
                "============================================================")
            .push("general");
    }

    /**
     * When true, render key modifier combination labels in the details panel.
     */
    public static final ModConfigSpec.BooleanValue SHOW_MODIFIERS = BUILDER
            .comment("----- START HERE -----",
                "Show modifier combinations next to commands in the key details list.",
                "Default: true.")
            .define("showModifiers", true);

    /**
     * When true, Options → Controls opens Hermes instead of the vanilla screen.
     * Set false to keep the stock Controls screen.
     */
    public static final ModConfigSpec.BooleanValue REPLACE_VANILLA_CONTROLS = BUILDER
            .comment("true: Options → Controls opens Hermes instead of the vanilla screen.",
                "Default: true.")
            .define("replaceVanillaControls", true);

    static final ModConfigSpec SPEC = BUILDER.pop().build();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The identity check skips events for any other config spec. The handler takes the base
        // event type, so both first loads and reloads arrive here.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        HermesUISettings.getInstance().reloadFromConfig();
    }
}
