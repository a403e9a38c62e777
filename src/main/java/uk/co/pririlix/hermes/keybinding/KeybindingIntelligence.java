/*
 * Keeps a lazily created single instance that caches every KeyMapping from the client options,
 * groups them by an id derived from their category, and records which key codes are shared by more
 * than one mapping. initialize runs scanKeybinds and then analyzeConflicts once, and refresh
 * clears all three maps and repeats both steps. The scan must run first because conflict analysis
 * only reads the mappings stored in keybindMetadata. Query methods see empty maps until a scan has
 * run. KeybindMetadata fixes category, group id, name and the essential flag at scan time, but
 * reads key code and modifier live.
 */
package uk.co.pririlix.hermes.keybinding;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.slf4j.Logger;

public class KeybindingIntelligence {
	private static final Logger LOGGER = LogUtils.getLogger();

	private static KeybindingIntelligence instance;

	private final Map<KeyMapping, KeybindMetadata> keybindMetadata;
	/**
	 * Keys are "key_" followed by the raw key code, for example "key_32", and hasConflict expects
	 * a name in that same form.
	 */
	private final Map<String, List<KeyMapping>> conflicts;
	private final Map<String, Set<KeyMapping>> modKeybinds;
	private boolean initialized;

	private KeybindingIntelligence() {
		this.keybindMetadata = new HashMap<>();
		this.conflicts = new HashMap<>();
		this.modKeybinds = new HashMap<>();
		this.initialized = false;
	}

	public static KeybindingIntelligence getInstance() {
		if (instance == null) {
			instance = new KeybindingIntelligence();
		}
		return instance;
	}

	public void initialize() {
		// Repeat calls do nothing; refresh is the only way to scan again.
		if (this.initialized) {
			return;
		}

		LOGGER.info("Initializing Hermes Keybinding Intelligence Engine");
		this.scanKeybinds();
		this.analyzeConflicts();
		this.initialized = true;
		LOGGER.info("Hermes Keybinding Intelligence Engine initialized - Found {} keybinds", this.keybindMetadata.size());
	}

	private void scanKeybinds() {
		Minecraft mc = Minecraft.getInstance();
		// The scan leaves the maps empty here, yet initialize still marks itself initialized, so
		// only refresh will scan later.
		if (mc.options == null) {
			LOGGER.warn("Minecraft options not available, skipping keybind scan");
			return;
		}

		for (KeyMapping keyMapping : mc.options.keyMappings) {
			KeybindMetadata metadata = new KeybindMetadata(keyMapping);
			this.keybindMetadata.put(keyMapping, metadata);

			// Track which mod owns this keybind
			String modId = this.extractModId(keyMapping);
			// Each mapping joins exactly one group set, and the set ignores a mapping that is
			// already present.
			this.modKeybinds.computeIfAbsent(modId, k -> new HashSet<>()).add(keyMapping);
		}

		LOGGER.debug("Scanned {} keybinds from {} mods", this.keybindMetadata.size(), this.modKeybinds.size());
	}

	private void analyzeConflicts() {
		// Clearing first means a key that no longer has several mappings drops out on a refresh.
		this.conflicts.clear();

		// Build a map of key codes to keybinds
		Map<Integer, List<KeyMapping>> keyCodeMap = new HashMap<>();

		for (KeyMapping keyMapping : this.keybindMetadata.keySet()) {
			// Only the key code is compared and the KeyModifier is ignored, so CTRL+K and a plain
			// K count as the same key here.
			int keyCode = keyMapping.getKey().getValue();
			// Unbound keybinds (-1) never conflict with each other
			if (keyCode == -1) {
				continue;
			}
			keyCodeMap.computeIfAbsent(keyCode, k -> new ArrayList<>()).add(keyMapping);
		}

		// Find conflicts (same key bound to multiple actions)
		for (Map.Entry<Integer, List<KeyMapping>> entry : keyCodeMap.entrySet()) {
			if (entry.getValue().size() > 1) {
				String keyName = "key_" + entry.getKey();
				// The stored list is the same one built in keyCodeMap, holding every mapping on
				// that code.
				this.conflicts.put(keyName, entry.getValue());

				LOGGER.debug("Conflict detected on key '{}': {} keybinds", keyName, entry.getValue().size());
			}
		}
	}

	private String extractModId(KeyMapping keyMapping) {
//		Derive a mod grouping id from the category
		String category = keyMapping.getCategory();

		if (category != null && !category.isEmpty()) {
			// Runs of whitespace become a single underscore, so "My  Mod Keys" gives
			// "my_mod_keys"; a null or empty category gives "unknown".
			return category.toLowerCase().replaceAll("\\s+", "_");
		}

		return "unknown";
	}

	public Set<KeyMapping> getKeybindsForMod(String modId) {
		// Returns the stored set itself, not a copy, or an empty set for an id that was never
		// seen.
		return this.modKeybinds.getOrDefault(modId, Collections.emptySet());
	}

	public Map<String, List<KeyMapping>> getConflicts() {
		// The copy is shallow, so the lists inside are the same objects held by this class.
		return new HashMap<>(this.conflicts);
	}

	public Optional<KeybindMetadata> getMetadata(KeyMapping keyMapping) {
		// Empty for any mapping that was not present in the last scan.
		return Optional.ofNullable(this.keybindMetadata.get(keyMapping));
	}

	public Collection<KeyMapping> getAllKeybinds() {
		return new ArrayList<>(this.keybindMetadata.keySet());
	}

	public boolean hasConflict(String keyName) {
		return this.conflicts.containsKey(keyName);
	}

	public List<KeyMapping> getUnboundKeybinds() {
		return this.keybindMetadata.keySet().stream()
				// -1 means unbound in Minecraft
				.filter(keyMapping -> keyMapping.getKey().getValue() == -1)
				.collect(Collectors.toList());
	}

	public void refresh() {
		this.keybindMetadata.clear();
		this.conflicts.clear();
		this.modKeybinds.clear();
		this.scanKeybinds();
		this.analyzeConflicts();
		LOGGER.info("Keybind intelligence refreshed");
	}

	public static class KeybindMetadata {
		private final KeyMapping keyMapping;
		private final String category;
		private final String modId;
		private final boolean essential;
		private final String description;

		public KeybindMetadata(KeyMapping keyMapping) {
			this.keyMapping = keyMapping;
			this.category = keyMapping.getCategory();
			this.modId = extractModId(keyMapping);
			this.essential = determineEssential(keyMapping);
			this.description = keyMapping.getName();
		}

		private static String extractModId(KeyMapping keyMapping) {
			String category = keyMapping.getCategory();

			// Unlike the outer method, an empty category is not mapped to "unknown" here and
			// yields an empty string.
			if (category != null) {
				return category.toLowerCase().replaceAll("\\s+", "_");
			}

			return "unknown";
		}

		private static boolean determineEssential(KeyMapping keyMapping) {
//			Heuristic: Essential if it's a core Minecraft action
			String name = keyMapping.getName().toLowerCase();

			return name.contains("inventory") ||
					name.contains("chat") ||
					name.contains("pause") ||
					name.contains("sneak") ||
					name.contains("sprint");
		}

		public KeyMapping getKeyMapping() {
			return keyMapping;
		}

		public String getCategory() {
			return category;
		}

		public String getModId() {
			return modId;
		}

		public boolean isEssential() {
			return essential;
		}

		public String getDescription() {
			return description;
		}

		public int getKeyCode() {
			// Read live, so rebinding after a scan shows here, while category and modId keep their
			// scan-time values.
			return this.keyMapping.getKey().getValue();
		}

		public KeyModifier getKeyModifier() {
			return this.keyMapping.getKeyModifier();
		}
	}
}
