/*
 * Holds a named set of key bindings, keyed by binding id, and converts it to and from a Gson
 * JsonObject with name, isDefault and a keybinds object whose members are per-binding objects.
 * toJson and fromJson use the same member names, so a profile written by one is read by the other.
 * The nested ProfileKeybindData does the per-entry half of that conversion, and the outer methods
 * loop over the map to call it.
 */
package uk.co.pririlix.hermes.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class KeybindProfile {
    private String name;
    private boolean isDefault;
    private final Map<String, ProfileKeybindData> keybinds = new HashMap<>();

    public KeybindProfile(String name, boolean isDefault) {
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns a new HashMap with the same entries, so callers can add or remove entries without
     * changing the profile; the ProfileKeybindData values themselves are shared, not copied.
     */
    public Map<String, ProfileKeybindData> getKeybinds() {
        return new HashMap<>(keybinds);
    }

    /**
     * A second call with the same id replaces the earlier data for that id.
     */
    public void setKeybind(String keybindId, ProfileKeybindData data) {
        keybinds.put(keybindId, data);
    }

    public ProfileKeybindData getKeybind(String keybindId) {
        return keybinds.get(keybindId);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("isDefault", isDefault);
        
        JsonObject keybindsJson = new JsonObject();
        for (Map.Entry<String, ProfileKeybindData> entry : keybinds.entrySet()) {
            keybindsJson.add(entry.getKey(), entry.getValue().toJson());
        }
        json.add("keybinds", keybindsJson);
        
        return json;
    }

    public static KeybindProfile fromJson(JsonObject json) {
        String name = json.get("name").getAsString();
        // isDefault is optional and reads as false when absent, while name is required: without it
        // json.get returns null and getAsString throws.
        boolean isDefault = json.has("isDefault") && json.get("isDefault").getAsBoolean();
        
        KeybindProfile profile = new KeybindProfile(name, isDefault);
        
        // A missing keybinds member yields a profile with no entries; each member that is present
        // must be a JSON object, or getAsJsonObject throws.
        if (json.has("keybinds")) {
            JsonObject keybindsJson = json.getAsJsonObject("keybinds");
            for (Map.Entry<String, JsonElement> entry : keybindsJson.entrySet()) {
                ProfileKeybindData data = ProfileKeybindData.fromJson(entry.getValue().getAsJsonObject());
                profile.setKeybind(entry.getKey(), data);
            }
        }
        
        return profile;
    }

    /**
     * Immutable per-binding value made of a key code, a modifier name and a conflict flag, all
     * fixed at construction.
     */
    public static class ProfileKeybindData {
        private final int keyCode;
        private final String modifier;
        private final boolean hasConflict;

        public ProfileKeybindData(int keyCode, String modifier, boolean hasConflict) {
            this.keyCode = keyCode;
            this.modifier = modifier;
            this.hasConflict = hasConflict;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public String getModifier() {
            return modifier;
        }

        public boolean hasConflict() {
            return hasConflict;
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("keyCode", keyCode);
            json.addProperty("modifier", modifier);
            json.addProperty("hasConflict", hasConflict);
            return json;
        }

        public static ProfileKeybindData fromJson(JsonObject json) {
            int keyCode = json.get("keyCode").getAsInt();
            String modifier = json.get("modifier").getAsString();
            // keyCode and modifier must be present, but hasConflict defaults to false when
            // missing.
            boolean hasConflict = json.has("hasConflict") && json.get("hasConflict").getAsBoolean();
            return new ProfileKeybindData(keyCode, modifier, hasConflict);
        }
    }
}
