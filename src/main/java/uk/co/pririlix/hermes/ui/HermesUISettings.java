/*
 * Eagerly created singleton caching two config flags. Both start true and change only when
 * reloadFromConfig copies the current Config values in.
 */
package uk.co.pririlix.hermes.ui;

import uk.co.pririlix.hermes.Config;

/**
 * Holds the Hermes UI settings, loaded from the config.
 */
public final class HermesUISettings {

    private static final HermesUISettings INSTANCE = new HermesUISettings();

    private boolean showModifiers = true;
    private boolean replaceVanillaControls = true;

    private HermesUISettings() {
    }

    public static HermesUISettings getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads settings from config.
     */
    public void reloadFromConfig() {
        // Until this runs, the getters return the true defaults rather than the configured values.
        showModifiers = Config.SHOW_MODIFIERS.get();
        replaceVanillaControls = Config.REPLACE_VANILLA_CONTROLS.get();
    }

    public boolean isShowModifiers() {
        return showModifiers;
    }

    public boolean isReplaceVanillaControls() {
        return replaceVanillaControls;
    }

}
