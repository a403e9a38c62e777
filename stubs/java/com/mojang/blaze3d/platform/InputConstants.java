// Stand-in for the game's com.mojang.blaze3d.platform.InputConstants: key types, keys with the game's
// names (derived from GLFW's field names), and the keys the player holds now.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_RETURN = GLFW.GLFW_KEY_ENTER;
    public static final int KEY_NUMPADENTER = GLFW.GLFW_KEY_KP_ENTER;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    /** GLFW key codes by their field name without the prefix, e.g. "LEFT_SHIFT" (filled once). */
    private static final Map<String, Integer> GLFW_KEYS = new HashMap<>();
    /** Keys the player holds now; the stand-in game keeps this up to date. */
    private static final Set<Integer> HELD = new HashSet<>();

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    /**
     * Reads the set filled by setKeyDown and takes no window, unlike the game's isKeyDown(window,
     * key), which asks GLFW for the key's state.
     */
    public static boolean isKeyDown(int keyCode) {
        return HELD.contains(keyCode);
    }

    /**
     * The game has no such setter. Here it is the only way a key becomes held, and the key stays
     * held until it is set false.
     */
    public static void setKeyDown(int keyCode, boolean down) {
        if (down) {
            HELD.add(keyCode);
        } else {
            HELD.remove(keyCode);
        }
    }

    /** The GLFW key code for a name such as "K" or "LEFT_SHIFT", or -1. */
    public static int keyCodeOf(String name) {
        return glfwKeys().getOrDefault(name, -1);
    }

    private static synchronized Map<String, Integer> glfwKeys() {
        if (GLFW_KEYS.isEmpty()) {
            for (Field f : GLFW.class.getFields()) {
                if (f.getName().startsWith("GLFW_KEY_") && Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                    try {
                        GLFW_KEYS.put(f.getName().substring(9), f.getInt(null));
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
        return GLFW_KEYS;
    }

    private static String keyboardName(int keyCode) {
        for (Map.Entry<String, Integer> e : glfwKeys().entrySet()) {
            if (e.getValue() == keyCode && !e.getKey().equals("LAST")) {
                return "key.keyboard." + e.getKey().toLowerCase().replace("kp_", "keypad.").replace('_', '.');
            }
        }
        return "key.keyboard.unknown";
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public synchronized Key getOrCreate(int value) {
            Key key = keys.get(value);
            if (key == null) {
                key = new Key(nameOf(value), this, value);
                keys.put(value, key);
            }
            return key;
        }

        private String nameOf(int value) {
            if (this == MOUSE) {
                return switch (value) {
                    case 0 -> "key.mouse.left";
                    case 1 -> "key.mouse.right";
                    case 2 -> "key.mouse.middle";
                    default -> "key.mouse." + (value + 1);
                };
            }
            return value == -1 ? "key.keyboard.unknown" : keyboardName(value);
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** The translated name, or a readable one made from the key's name ("key.keyboard.left.shift" reads "Left Shift"). */
        public Component getDisplayName() {
            Component translated = Component.translatable(name);
            if (!translated.getString().equals(name)) {
                return translated;
            }
            String[] parts = name.substring(name.indexOf('.', 4) + 1).split("\\.");
            StringBuilder sb = new StringBuilder(type == Type.MOUSE ? "Mouse " : "");
            for (String p : parts) {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') sb.append(' ');
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
            }
            return Component.literal(sb.toString());
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
