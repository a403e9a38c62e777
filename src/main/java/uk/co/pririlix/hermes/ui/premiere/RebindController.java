package uk.co.pririlix.hermes.ui.premiere;

import java.util.EnumSet;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.hermes.keybind.ConflictDetector;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.keybind.ModifierSet;
import uk.co.pririlix.hermes.util.InputUtil;

/**
 * Captures the next key press as a command's new binding. While capturing, every key is consumed:
 * Escape cancels, Delete or Backspace clears the binding, a lone Shift/Ctrl/Alt waits for the key
 * that follows, and any other key becomes the binding together with the held modifiers.
 */
public final class RebindController {

    private static final RebindController INSTANCE = new RebindController();

    /**
     * Non-null only while a capture runs.
     */
    private ModKeybind capturing;

    private RebindController() {
    }

    public static RebindController getInstance() {
        return INSTANCE;
    }

    public void startCapture(ModKeybind keybind) {
        this.capturing = keybind;
    }

    public boolean isCapturing() {
        return capturing != null;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (capturing == null) {
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            capturing = null;
            return true;
        }
        if (InputUtil.isModifierKey(keyCode)) {
            return true;
        }
        ModKeybind target = capturing;
        capturing = null;
        target.clearBindings();
        if (keyCode != GLFW.GLFW_KEY_DELETE && keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            target.addBinding(new ModKeybind.KeyBinding(keyCode, fromGlfwMods(modifiers), false));
        }
        applyAndRecheck();
        return true;
    }

    /**
     * Clears every binding of the command and applies the change; null does nothing.
     */
    public static void unbind(ModKeybind keybind) {
        if (keybind == null) {
            return;
        }
        keybind.clearBindings();
        applyAndRecheck();
    }

    /**
     * Applies every command's bindings to its Minecraft mapping, then recomputes conflict flags.
     */
    static void applyAndRecheck() {
        KeybindManager.getInstance().applyChanges();
        ConflictDetector.getInstance().updateConflictFlags(KeybindManager.getInstance().getAllKeybinds());
    }

    private static ModifierSet fromGlfwMods(int mods) {
        EnumSet<ModifierSet.Modifier> set = EnumSet.noneOf(ModifierSet.Modifier.class);
        if ((mods & GLFW.GLFW_MOD_CONTROL) != 0) set.add(ModifierSet.Modifier.CONTROL);
        if ((mods & GLFW.GLFW_MOD_SHIFT) != 0) set.add(ModifierSet.Modifier.SHIFT);
        if ((mods & GLFW.GLFW_MOD_ALT) != 0) set.add(ModifierSet.Modifier.ALT);
        return new ModifierSet(set);
    }
}
