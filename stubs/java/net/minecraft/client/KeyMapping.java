// Stand-in for the game's net.minecraft.client.KeyMapping (with NeoForge's key modifier): a named action,
// its current and default key, and the presses not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private KeyModifier keyModifier = KeyModifier.NONE;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    /**
     * The conflict context is dropped, unlike NeoForge's KeyMapping, which keeps it for
     * getKeyConflictContext.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public KeyModifier getKeyModifier() { return keyModifier; }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.keyModifier = modifier;
        this.key = key;
    }

    public void setToDefault() {
        setKeyModifierAndCode(KeyModifier.NONE, defaultKey);
    }

    public boolean isDefault() {
        return key == defaultKey && keyModifier == KeyModifier.NONE;
    }

    /** A press of this mapping's key, counted until consumed. */
    public void click() {
        // Counts on this mapping itself, unlike the game's static KeyMapping.click(key), which
        // finds the mappings bound to that key.
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        if (keyModifier == KeyModifier.NONE) {
            return key.getDisplayName();
        }
        String mod = keyModifier.name().charAt(0) + keyModifier.name().substring(1).toLowerCase();
        return Component.literal(mod + " + " + key.getDisplayName().getString());
    }
}
