package uk.co.pririlix.hermes.keybind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * Detects keybinding conflicts
 */
public final class ConflictDetector {

    /**
     * Stateless, so one eagerly created instance serves all callers.
     */
    private static final ConflictDetector INSTANCE = new ConflictDetector();

    private ConflictDetector() {
    }

    public static ConflictDetector getInstance() {
        return INSTANCE;
    }

    /**
     * Update conflict flags on all Hermes bindings.
     */
    public void updateConflictFlags(Collection<ModKeybind> all) {
        // All flags are cleared first, because the pairwise pass below only adds.
        for (ModKeybind kb : all) {
            for (ModKeybind.KeyBinding b : kb.getBindings()) {
                b.clearConflicts();
            }
        }
        // Each pair of commands is visited in both orders, so addConflict can receive the same id
        // more than once. Bindings within one command are never compared. Cost grows with the
        // square of the binding count.
        for (ModKeybind kb1 : all) {
            for (ModKeybind.KeyBinding b1 : kb1.getBindings()) {
                for (ModKeybind kb2 : all) {
                    if (kb1 == kb2) continue;
                    for (ModKeybind.KeyBinding b2 : kb2.getBindings()) {
                        if (bindingsConflict(b1, b2)) {
                            b1.addConflict(kb2.getId());
                            b2.addConflict(kb1.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Both key code and the full modifier set must match, so Ctrl+K and K do not conflict.
     */
    private static boolean bindingsConflict(ModKeybind.KeyBinding a, ModKeybind.KeyBinding b) {
        if (a.getKeyCode() != b.getKeyCode()) {
            return false;
        }
        return a.getModifierSet().equals(b.getModifierSet());
    }

    /**
     * Human-readable labels of other commands that already use this exact key+modifier.
     *
     * @param excludeId ModKeybind id to ignore (the binding being edited), or null
     */
    public List<String> checkConflict(int keyCode, KeyModifier modifier, Collection<ModKeybind> all,
            String excludeId) {
        // The Forge modifier is converted so it compares with stored ModifierSets by equals.
        ModifierSet set = ModifierSet.fromForgeModifier(modifier);
        List<String> out = new ArrayList<>();
        for (ModKeybind kb : all) {
            // A null excludeId skips nothing, since generated ids are never null.
            if (Objects.equals(kb.getId(), excludeId)) {
                continue;
            }
            for (ModKeybind.KeyBinding binding : kb.getBindings()) {
                if (binding.getKeyCode() == keyCode && binding.getModifierSet().equals(set)) {
                    KeyMapping orig = kb.getOriginalKeyMapping();
                    String label = orig != null
                            ? Component.translatable(orig.getName()).getString()
                            : kb.getDisplayName();
                    out.add(label);
                    // One label per command, even when several of its bindings match.
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Gets all KeyMappings that conflict with the given one.
     * Uses equality-based comparison to find duplicates.
     *
     * @param mapping The key mapping to check for conflicts
     * @return List of conflicting KeyMappings (excluding the input mapping)
     */
    public List<KeyMapping> getConflicts(KeyMapping mapping) {
        List<KeyMapping> out = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        // Options are null before the client finishes loading; the result is then empty.
        if (mc.options == null) return out;
        
        int code = mapping.getKey().getValue();
        KeyModifier mod = mapping.getKeyModifier();
        // -1 is the unbound key value; unbound mappings do not conflict.
        if (code == -1) return out;
        
        for (KeyMapping other : mc.options.keyMappings) {
            if (other == mapping) continue;
            if (other.getKey().getValue() == code && other.getKeyModifier() == mod) {
                out.add(other);
            }
        }
        return out;
    }
    
    /**
     * Gets a list of command display names that use the given key code (no modifiers).
     * Useful for showing "This key is also used by: Commands (…), …" messages.
     * 
     * @param keyCode The key code to check (keyboard key code, or 1000+ for mouse bindings)
     * @return List of command display names that use this key
     */
    public List<String> getCommandsForKey(int keyCode) {
        List<String> names = new ArrayList<>();
        KeybindManager mgr = KeybindManager.getInstance();
        // Loads the manager lazily. It also reloads on every call while the loaded list is empty.
        if (mgr.getAllKeybinds().isEmpty()) {
            mgr.initialize();
        }
        // Only unmodified bindings count, so Shift+K is not listed for K.
        ModifierSet none = new ModifierSet();
        for (ModKeybind kb : mgr.getAllKeybinds()) {
            for (ModKeybind.KeyBinding b : kb.getBindings()) {
                if (b.getKeyCode() == keyCode && b.getModifierSet().equals(none)) {
                    KeyMapping orig = kb.getOriginalKeyMapping();
                    names.add(orig != null
                            ? Component.translatable(orig.getName()).getString()
                            : kb.getDisplayName());
                    break;
                }
            }
        }
        return names;
    }
    
    /**
     * Groups all KeyMappings by their BindingKey for quick lookup.
     * Useful for building conflict maps across the entire options list.
     * 
     * @return Map of BindingKey to list of KeyMappings using that binding
     */
    public Map<ModifierSet.BindingKey, List<KeyMapping>> groupByBindingKey() {
        Map<ModifierSet.BindingKey, List<KeyMapping>> map = new HashMap<>();
        Minecraft mc = Minecraft.getInstance();
        if (mc.options == null) return map;
        
        for (KeyMapping km : mc.options.keyMappings) {
            // Key value and modifier form the map key; any list longer than one is a set of
            // clashing mappings.
            ModifierSet.BindingKey bk = ModifierSet.bindingKey(km.getKey().getValue(), km.getKeyModifier());
            map.computeIfAbsent(bk, k -> new ArrayList<>()).add(km);
        }
        return map;
    }
}
