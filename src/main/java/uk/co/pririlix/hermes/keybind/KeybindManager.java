package uk.co.pririlix.hermes.keybind;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.slf4j.Logger;

import uk.co.pririlix.hermes.util.InputUtil;

/**
 * Manages all keybindings in the game. This class integrates with Minecraft's
 * KeyMapping system.
 */
public class KeybindManager {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Created lazily on first getInstance call.
     */
    private static KeybindManager instance;

    /**
     * Keyed by generated id. keybindsByCategory holds the same ModKeybind objects, grouped by
     * category.
     */
    private final Map<String, ModKeybind> keybinds;
    private final Map<String, List<ModKeybind>> keybindsByCategory;

    private KeybindManager() {
        this.keybinds = new HashMap<>();
        this.keybindsByCategory = new HashMap<>();
    }

    public static KeybindManager getInstance() {
        if (instance == null) {
            instance = new KeybindManager();
        }
        return instance;
    }

    /**
     * Initialize the keybind manager by loading all KeyMappings
     */
    public void initialize() {
        LOGGER.info("Initializing KeybindManager");
        // Rebuilds from scratch. ModKeybind objects from an earlier load are dropped, and callers
        // holding them keep stale copies.
        keybinds.clear();
        keybindsByCategory.clear();

        Minecraft mc = Minecraft.getInstance();
        if (mc.options == null) {
            LOGGER.warn("Minecraft options not available");
            return;
        }

        // Load all existing KeyMappings from Minecraft
        for (KeyMapping keyMapping : mc.options.keyMappings) {
            // If two mappings normalise to the same id, the later one replaces the earlier in
            // keybinds, but both stay in the category list.
            String id = generateId(keyMapping);
            String displayName = Component.translatable(keyMapping.getName()).getString();
            String category = keyMapping.getCategory();

            ModKeybind modKeybind = new ModKeybind(id, displayName, category, keyMapping);
            keybinds.put(id, modKeybind);

            keybindsByCategory.computeIfAbsent(category, k -> new ArrayList<>())
                .add(modKeybind);
        }

        LOGGER.info("Loaded {} keybinds across {} categories", keybinds.size(),
                   keybindsByCategory.size());
    }

    /**
     * Generate a unique ID for a KeyMapping
     */
    private String generateId(KeyMapping keyMapping) {
        // Example: category "My Mod" and name "Open Menu" give "my_mod.open_menu". Characters
        // other than a-z, 0-9, "_" and "." are removed.
        return (keyMapping.getCategory() + "." + keyMapping.getName())
            .toLowerCase()
            .replaceAll("\\s+", "_")
            .replaceAll("[^a-z0-9_.]", "");
    }

    /**
     * Get all registered keybinds
     */
    public Collection<ModKeybind> getAllKeybinds() {
        // Returns a copy, so callers cannot change the map. The ModKeybind objects inside are
        // shared.
        return new ArrayList<>(keybinds.values());
    }

    /**
     * Get a keybind by ID
     */
    public ModKeybind getKeybind(String id) {
        return keybinds.get(id);
    }

    /**
     * Get all categories
     */
    public Set<String> getCategories() {
        return new HashSet<>(keybindsByCategory.keySet());
    }

    /**
     * Get keybinds for a specific category
     */
    public List<ModKeybind> getKeybindsByCategory(String category) {
        // An unknown category yields an empty list.
        return new ArrayList<>(keybindsByCategory.getOrDefault(category, Collections.emptyList()));
    }

    /**
     * Search keybinds by name
     */
    public List<ModKeybind> searchKeybinds(String query) {
        // query must not be null. Matching is case-insensitive on name, id or category.
        String lowerQuery = query.toLowerCase();
        return keybinds.values().stream()
            .filter(kb -> kb.getDisplayName().toLowerCase().contains(lowerQuery) ||
                         kb.getId().toLowerCase().contains(lowerQuery) ||
                         kb.getCategory().toLowerCase().contains(lowerQuery))
            .collect(Collectors.toList());
    }

    /**
     * Find keybinds using a specific key combination
     */
    public List<ModKeybind> findKeybindsByKey(int keyCode, KeyModifier modifier) {
        List<ModKeybind> results = new ArrayList<>();
        for (ModKeybind keybind : keybinds.values()) {
            for (ModKeybind.KeyBinding binding : keybind.getBindings()) {
                // Each command is added once, even when several of its bindings match.
                if (binding.matches(keyCode, modifier)) {
                    results.add(keybind);
                    break;
                }
            }
        }
        return results;
    }

    /**
     * Apply all changes back to Minecraft's KeyMapping system.
     * Only applies the first binding.
     */
    public void applyChanges() {
        LOGGER.info("Applying keybind changes to Minecraft KeyMappings");

        // Bindings after the first stay in ModKeybind but never reach Minecraft.
        for (ModKeybind modKeybind : keybinds.values()) {
            KeyMapping original = modKeybind.getOriginalKeyMapping();
            if (original == null) continue;

            if (!modKeybind.hasBindings()) {
                // Clear the key mapping if it has no bindings
                original.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.UNKNOWN);
                continue;
            }

            // Apply ONLY the first binding -- Minecraft's KeyMapping supports
            // one key at a time.
            ModKeybind.KeyBinding firstBinding = modKeybind.getBindings().get(0);
            int keyCode = firstBinding.getKeyCode();

            if (keyCode < 0) {
                // -1 or negative means "not bound" in Minecraft
                original.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.UNKNOWN);
                continue;
            }

            // Create Key object from key code
            InputConstants.Key key;

            // Mouse buttons are stored offset by 1000, so code 1001 becomes mouse button 1.
            if (InputUtil.isMouseButtonCode(keyCode)) {
                // Mouse button - create MOUSE type key
                key = InputConstants.Type.MOUSE.getOrCreate(keyCode - InputUtil.MOUSE_OFFSET);
            } else {
                // Regular key
                key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
            }

            // Set the key on the original mapping FIRST
            original.setKey(key);
            original.setKeyModifierAndCode(firstBinding.getModifier(), key);
        }
    }

    /**
     * Reset all keybinds to their defaults.
     */
    public void resetToDefaults() {
        for (ModKeybind modKeybind : keybinds.values()) {
            // All bindings are dropped, including extra ones; only the single default is added
            // back.
            modKeybind.clearBindings();

            // Get the original KeyMapping to access its defaults
            KeyMapping original = modKeybind.getOriginalKeyMapping();
            if (original != null) {
                // Reset the original KeyMapping to its default
                original.setToDefault();

                // Add the default binding to our wrapped version
                if (original.getKey().getValue() != InputConstants.UNKNOWN.getValue()) {
                    // A default of UNKNOWN leaves the command with no bindings, which applyChanges
                    // turns back into UNKNOWN.
                    int keyCode = InputUtil.fromInputConstantsKey(original.getKey());
                    modKeybind.addBinding(new ModKeybind.KeyBinding(
                        keyCode,
                        ModifierSet.fromForgeModifier(original.getKeyModifier()),
                        false // not disabled
                    ));
                }
            }
        }
    }
}
