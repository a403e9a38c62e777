package uk.co.pririlix.hermes.translation;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.locale.Language;

import org.slf4j.Logger;

/**
 * Translation engine that resolves keys from custom translations,
 * server suggestions and the game's language files, in that order.
 */
public class TranslationEngine {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static TranslationEngine instance;
    private final Map<String, String> customTranslations = new HashMap<>();
    private final Map<String, String> serverSuggestions = new HashMap<>();
    private boolean initialized = false;

    private TranslationEngine() {
        // Private constructor for singleton
    }

    public static TranslationEngine getInstance() {
        if (instance == null) {
            instance = new TranslationEngine();
        }
        return instance;
    }

    /**
     * Initializes the translation engine once.
     */
    public void initialize() {
        // Repeated calls are no-ops, so translate can call this lazily.
        if (initialized) {
            return;
        }

        LOGGER.info("Initializing Hermes Translation Engine");

        loadModpackLanguagePacks();

        initialized = true;
        LOGGER.info("Hermes Translation Engine initialized");
    }

    /**
     * Translates a key, falling back to the key itself when nothing matches.
     * 
     * @param key The translation key to translate
     * @param args Optional arguments for formatting
     * @return The translated string
     */
    public String translate(String key, Object... args) {
        // Sources are checked in priority order and the first match wins. Custom and server values
        // go through String.format, so any arguments must match Java format specifiers such as %s.
        if (!initialized) {
            initialize();
        }

        // Check custom translations first 
        if (customTranslations.containsKey(key)) {
            String translation = customTranslations.get(key);
            return args.length > 0 ? String.format(translation, args) : translation;
        }

        // Check server suggestions
        if (serverSuggestions.containsKey(key)) {
            String translation = serverSuggestions.get(key);
            return args.length > 0 ? String.format(translation, args) : translation;
        }

        // Game translations are formatted by I18n itself, not by String.format.
        if (I18n.exists(key)) {
            return I18n.get(key, args);
        }

        // Fallback for missing translations
        LOGGER.debug("Translation key '{}' not found, using key as fallback", key);
        // With arguments, the key itself is used as the format string. For example, "x %s" with
        // "a" gives "x a".
        return args.length > 0 ? String.format(key, args) : key;
    }

    /**
     * Checks if a translation exists for the given key.
     * 
     * @param key The translation key to check
     * @return True if a translation exists
     */
    public boolean hasTranslation(String key) {
        // Unlike translate, this does not trigger initialize.
        return customTranslations.containsKey(key) ||
               serverSuggestions.containsKey(key) ||
               I18n.exists(key);
    }

    /**
     * Adds a custom translation that overrides all other sources.
     * 
     * @param key The translation key
     * @param value The translation value
     */
    public void addCustomTranslation(String key, String value) {
        customTranslations.put(key, value);
    }

    /**
     * Adds a server suggestion for a translation key.
     * 
     * @param key The translation key
     * @param value The suggested translation value
     */
    public void addServerSuggestion(String key, String value) {
        serverSuggestions.put(key, value);
    }

    /**
     * Placeholder for loading modpack language packs; currently only logs.
     */
    private void loadModpackLanguagePacks() {
        LOGGER.debug("Loading modpack language packs (placeholder)");
    }

    /**
     * Clears server suggestions.
     */
    public void clearServerSuggestions() {
        // Only server suggestions are cleared. Custom translations stay.
        serverSuggestions.clear();
    }

    /**
     * Gets the current language/locale.
     * 
     * @return The current language code (e.g., "en_us")
     */
    public String getCurrentLanguage() {
        Language.getInstance();
        return "en_us"; // Default fallback for now
    }
}
