// Stand-in for the game's net.minecraft.client.Options: the key mappings, starting with a handful of the
// game's own defaults (mods' mappings are appended when they register).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    /**
     * Unlike the game, these mappings are not also held in named fields such as keyJump; they
     * exist only in this array.
     */
    public KeyMapping[] keyMappings = {
        new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay"),
        new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay"),
        new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"),
        new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement"),
        new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement"),
        new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement"),
        new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"),
        new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"),
        new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement"),
        new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"),
        new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory"),
        new KeyMapping("key.hotbar.1", GLFW.GLFW_KEY_1, "key.categories.inventory"),
        new KeyMapping("key.hotbar.2", GLFW.GLFW_KEY_2, "key.categories.inventory"),
        new KeyMapping("key.hotbar.3", GLFW.GLFW_KEY_3, "key.categories.inventory"),
        new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer"),
        new KeyMapping("key.smoothCamera", InputConstants.UNKNOWN.getValue(), "key.categories.misc"),
    };
}
