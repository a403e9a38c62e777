package uk.co.pririlix.hermes.integration;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import uk.co.pririlix.hermes.translation.TranslationEngine;

/**
 * Integration with PantheonAPI shared library.
 */
public class PantheonIntegration {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PantheonIntegration instance;
    private boolean pantheonAPIAvailable = false;

    private PantheonIntegration() {
    }

    public static PantheonIntegration getInstance() {
        if (instance == null) {
            instance = new PantheonIntegration();
        }
        return instance;
    }

    /**
     * Initialize PantheonAPI integration
     */
    public void initialize() {
        LOGGER.info("Initializing PantheonAPI integration");

        try {
            // Check if PantheonAPI is available
            Class.forName("uk.co.pririlix.pantheonapi.PantheonAPI");
            // Set before the next two calls, because both return early while the flag is false.
            pantheonAPIAvailable = true;
            LOGGER.info("PantheonAPI detected and available");

            registerServices();

            subscribeToEvents();

        } catch (ClassNotFoundException e) {
            pantheonAPIAvailable = false;
            LOGGER.warn("PantheonAPI not found - Hermes will continue without PantheonAPI integration. Some features may be limited.");
        } catch (Exception e) {
            pantheonAPIAvailable = false;
            LOGGER.error("Error initializing PantheonAPI integration - continuing without it", e);
        }
    }

    /**
     * Register Hermes services with PantheonAPI; currently only logs.
     */
    private void registerServices() {
        if (!pantheonAPIAvailable) {
            return;
        }

        try {
            LOGGER.info("Hermes services registered with PantheonAPI");

        } catch (Exception e) {
            LOGGER.error("Error registering Hermes services", e);
        }
    }

    /**
     * Subscribe to relevant PantheonAPI events; currently only logs.
     */
    private void subscribeToEvents() {
        if (!pantheonAPIAvailable) {
            return;
        }

        try {
            LOGGER.debug("Subscribed to PantheonAPI events");

        } catch (Exception e) {
            LOGGER.error("Error subscribing to PantheonAPI events", e);
        }
    }

    /**
     * Check if PantheonAPI is available
     */
    public boolean isPantheonAPIAvailable() {
        // False until initialize has run, and false after any failed initialize.
        return pantheonAPIAvailable;
    }

    /**
     * Handle translation requests from other mods
     */
    public String handleTranslationRequest(String key, Object... args) {
        if (!pantheonAPIAvailable) {
            // Args are ignored here, so "a.b" with any args yields "a.b" unchanged. Translation
            // runs only when the Pantheon API was detected.
            return key; // Return the key as fallback
        }

        // Use our built-in translation engine
        return TranslationEngine.getInstance().translate(key, args);
    }

    /**
     * Get a service from PantheonAPI; currently always returns null.
     */
    public <T> T getService(String serviceName, Class<T> serviceClass) {
        if (!pantheonAPIAvailable) {
            return null;
        }

        return null;
    }

    /**
     * Register a service with PantheonAPI; currently only logs.
     */
    public void registerService(String serviceName, Object service) {
        // Does nothing when the API is unavailable. Otherwise it only logs the name, so the
        // service object is not stored.
        if (!pantheonAPIAvailable) {
            return;
        }

        try {
            LOGGER.debug("Registered service with PantheonAPI: {}", serviceName);

        } catch (Exception e) {
            LOGGER.error("Error registering service with PantheonAPI: {}", serviceName, e);
        }
    }
}
