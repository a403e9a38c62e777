package uk.co.pririlix.hermes.util;

import java.util.EnumSet;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.hermes.keybind.ModifierSet;

/**
 * Key code helpers. Hermes stores keyboard keys as their GLFW code and mouse buttons as 1000 plus
 * the GLFW button (0 to 7), so both fit in one int.
 */
public final class InputUtil {

    public static final int MOUSE_OFFSET = 1000;

    private InputUtil() {
    }

    public static boolean isMouseButtonCode(int code) {
        return code >= MOUSE_OFFSET && code <= MOUSE_OFFSET + GLFW.GLFW_MOUSE_BUTTON_LAST;
    }

    /**
     * Mouse keys give 1000 plus the button, other keys their value, and the unknown key -1.
     */
    public static int fromInputConstantsKey(InputConstants.Key key) {
        if (key == null || key.getValue() == InputConstants.UNKNOWN.getValue()) {
            return -1;
        }
        return key.getType() == InputConstants.Type.MOUSE ? MOUSE_OFFSET + key.getValue() : key.getValue();
    }

    /**
     * Readable name of a key code or mouse code, as the game names the key.
     */
    public static String getKeyName(int code) {
        InputConstants.Key key = isMouseButtonCode(code)
                ? InputConstants.Type.MOUSE.getOrCreate(code - MOUSE_OFFSET)
                : InputConstants.Type.KEYSYM.getOrCreate(code);
        return key.getDisplayName().getString();
    }

    /**
     * The key name, after the modifier's text and " + " unless the modifier is NONE, in the form of
     * ModKeybind.KeyBinding.getDisplayString.
     */
    public static String getKeyDisplayString(int code, KeyModifier modifier) {
        ModifierSet set = ModifierSet.fromForgeModifier(modifier);
        return set.isEmpty() ? getKeyName(code) : set + " + " + getKeyName(code);
    }

    /**
     * Right Shift, Ctrl and Alt become the left ones, so either side counts as the same key.
     */
    public static int normalizeKeyCodeForComparison(int code) {
        return switch (code) {
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case GLFW.GLFW_KEY_RIGHT_ALT -> GLFW.GLFW_KEY_LEFT_ALT;
            default -> code;
        };
    }

    public static boolean isModifierKey(int code) {
        int c = normalizeKeyCodeForComparison(code);
        return c == GLFW.GLFW_KEY_LEFT_SHIFT || c == GLFW.GLFW_KEY_LEFT_CONTROL || c == GLFW.GLFW_KEY_LEFT_ALT;
    }

    /**
     * The modifiers the player holds now.
     */
    public static ModifierSet getCurrentModifierSet() {
        EnumSet<ModifierSet.Modifier> set = EnumSet.noneOf(ModifierSet.Modifier.class);
        if (Screen.hasControlDown()) set.add(ModifierSet.Modifier.CONTROL);
        if (Screen.hasShiftDown()) set.add(ModifierSet.Modifier.SHIFT);
        if (Screen.hasAltDown()) set.add(ModifierSet.Modifier.ALT);
        return new ModifierSet(set);
    }
}
