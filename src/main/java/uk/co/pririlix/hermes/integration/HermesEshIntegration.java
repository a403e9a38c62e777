/*
 * Registers one hub window in the UTILITY section whose factory builds a HermesSettingsScreen.
 * HermesClientInit calls register by reflection, and only when the hub mod is loaded.
 */
package uk.co.pririlix.hermes.integration;

import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.esh.api.EshSection;
import uk.co.pririlix.esh.api.EshWindowSpec;
import uk.co.pririlix.hermes.ui.HermesSettingsScreen;

/**
 * Registers Hermes keybind UI under Extra Special Hub UTILITY (F9).
 */
public final class HermesEshIntegration {

    /**
     * Private constructor: only the static register method is used.
     */
    private HermesEshIntegration() {
    }

    public static void register() {
        EshApi.registerModWindow(
                EshWindowSpec.builder("hermes", "settings", "Hermes")
                        .section(EshSection.UTILITY)
                        .author("Acme Modworks")
                        .subtitle("Keybind & control remapping")
                        .sortOrder(20)
                        .factory(HermesSettingsScreen::new)
                        .build());
    }
}
