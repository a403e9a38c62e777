/*
 * Keeps the in-memory set of keybind profiles, one current profile and a built-in default, and
 * writes profiles as JSON files under the game directory's config/hermes/keybind_profiles folder.
 * The constructor seeds the map with a profile named Default and makes it current. loadProfiles
 * then adds whatever JSON files it finds, keyed by the name stored inside each file. createProfile
 * and deleteProfile change the map and the matching file together, saveProfile writes one profile,
 * and setCurrentProfile only switches among names already in the map.
 */
package uk.co.pririlix.hermes.profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public class ProfileManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Created lazily on the first getInstance call; every caller then shares the same map and
     * current profile.
     */
    private static ProfileManager instance;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Map<String, KeybindProfile> profiles = new HashMap<>();
    private KeybindProfile currentProfile;
    private KeybindProfile defaultProfile;

    private ProfileManager() {
        this.defaultProfile = new KeybindProfile("Default", true);
        this.currentProfile = defaultProfile;
        profiles.put("Default", defaultProfile);
    }

    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    private Path getProfilesDirectory() {
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("config")
                .resolve("hermes")
                .resolve("keybind_profiles");
    }

    /**
     * On first run the directory is created and nothing is read. A file that fails to parse is
     * logged and skipped so the rest still load. Profiles are keyed by their stored name, so when
     * two files share a name the one listed later wins. A file whose name field is Default
     * replaces the map entry, but not the defaultProfile or currentProfile references.
     */
    public void loadProfiles() {
        Path profilesDir = getProfilesDirectory();
        
        try {
            if (!Files.exists(profilesDir)) {
                Files.createDirectories(profilesDir);
                return;
            }

            try (Stream<Path> files = Files.list(profilesDir)) {
                files
                    .filter(file -> file.toString().endsWith(".json"))
                    .forEach(file -> {
                        try {
                            String json = Files.readString(file);
                            JsonObject obj = GSON.fromJson(json, JsonObject.class);
                            KeybindProfile profile = KeybindProfile.fromJson(obj);
                            profiles.put(profile.getName(), profile);
                            LOGGER.info("Loaded profile: {}", profile.getName());
                        } catch (Exception e) {
                            LOGGER.error("Failed to load profile from {}", file, e);
                        }
                    });
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load profiles", e);
        }
    }

    public void saveProfile(KeybindProfile profile) {
        Path profilesDir = getProfilesDirectory();
        
        try {
            if (!Files.exists(profilesDir)) {
                Files.createDirectories(profilesDir);
            }

            // The file name comes from the profile name, so a renamed profile is written to a new
            // file and the file under the old name stays on disk.
            Path profileFile = profilesDir.resolve(profile.getName() + ".json");
            String json = GSON.toJson(profile.toJson());
            Files.writeString(profileFile, json);
            
            LOGGER.info("Saved profile: {}", profile.getName());
        } catch (IOException e) {
            LOGGER.error("Failed to save profile {}", profile.getName(), e);
        }
    }

    public KeybindProfile createProfile(String name) {
        // A duplicate name returns the existing profile unchanged and writes nothing.
        if (profiles.containsKey(name)) {
            LOGGER.warn("Profile {} already exists", name);
            return profiles.get(name);
        }

        KeybindProfile profile = new KeybindProfile(name, false);
        profiles.put(name, profile);
        saveProfile(profile);
        return profile;
    }

    public void deleteProfile(String name) {
        KeybindProfile existing = profiles.get(name);
        // Only a profile flagged isDefault is protected; an unknown name still falls through and
        // deletes any file with that name.
        if (existing != null && existing.isDefault()) {
            LOGGER.warn("Cannot delete default profile");
            return;
        }

        profiles.remove(name);
        Path profileFile = getProfilesDirectory().resolve(name + ".json");
        
        try {
            Files.deleteIfExists(profileFile);
        } catch (IOException e) {
            LOGGER.error("Failed to delete profile file", e);
        }
    }

    public List<KeybindProfile> getAllProfiles() {
        return new ArrayList<>(profiles.values());
    }

    public KeybindProfile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Unknown names are ignored, leaving the current profile as it was.
     */
    public void setCurrentProfile(String name) {
        KeybindProfile profile = profiles.get(name);
        if (profile != null) {
            this.currentProfile = profile;
            LOGGER.info("Switched to profile: {}", name);
        }
    }


    public KeybindProfile getDefaultProfile() {
        return defaultProfile;
    }
}
