package uk.co.pririlix.hermes.keybind;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyModifier;

import uk.co.pririlix.hermes.util.InputUtil;

/**
 * A named action holding zero or more key bindings. When built from a vanilla mapping, it starts
 * with that mapping's current key as its only binding.
 */
public class ModKeybind {
	private final String id;
	private final String displayName;
	private final String category;
	private final KeyMapping originalKeyMapping;
	private final List<KeyBinding> bindings;

	public ModKeybind(String id, String displayName, String category, KeyMapping originalKeyMapping) {
		this.bindings = new ArrayList<>();
		this.id = id;
		this.displayName = displayName;
		this.category = category;
		this.originalKeyMapping = originalKeyMapping;

		if (originalKeyMapping != null) {
			// -1 is the unbound key value, so an unbound mapping starts with no bindings.
			if (originalKeyMapping.getKey().getValue() != -1) {
				int keyCode = InputUtil.fromInputConstantsKey(originalKeyMapping.getKey());
				this.bindings.add(new KeyBinding(
					keyCode,
					ModifierSet.fromForgeModifier(originalKeyMapping.getKeyModifier()),
					false
				));
			}
		}
	}

	/**
	 * Returns the unique id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the display name shown to users
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns the category/mod that owns this keybinding
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Returns the original Minecraft KeyMapping, if any
	 */
	public KeyMapping getOriginalKeyMapping() {
		return originalKeyMapping;
	}

	/**
	 * Returns a copy of the key bindings in insertion order
	 */
	public List<KeyBinding> getBindings() {
		return new ArrayList<>(bindings);
	}

	/**
	 * Add a binding to this keybind
	 */
	public void addBinding(KeyBinding binding) {
		this.bindings.add(binding);
	}

	/**
	 * Remove a binding from this keybind
	 */
	public void removeBinding(KeyBinding binding) {
		this.bindings.remove(binding);
	}

	/**
	 * Clear all bindings
	 */
	public void clearBindings() {
		this.bindings.clear();
	}

	/**
	 * Reset to the original Minecraft keybinding
	 */
	public void resetToOriginal() {
		// Clear first so a reset leaves at most one binding, the default one.
		this.bindings.clear();
		if (originalKeyMapping != null) {
			// Reset the vanilla mapping before reading its key, so the rebuilt binding is the
			// default and not the user's old choice.
			originalKeyMapping.setToDefault();
			if (originalKeyMapping.getKey().getValue() != -1) {
				int keyCode = InputUtil.fromInputConstantsKey(originalKeyMapping.getKey());
				this.bindings.add(new KeyBinding(
					keyCode,
					ModifierSet.fromForgeModifier(originalKeyMapping.getKeyModifier()),
					false
				));
			}
		}
	}

	/**
	 * Check if this keybind has any bindings
	 */
	public boolean hasBindings() {
		return !this.bindings.isEmpty();
	}

	/**
	 * Check if this keybind has been modified from its original state
	 */
	public boolean isModifiedFromOriginal() {
		if (originalKeyMapping == null) {
			return !this.bindings.isEmpty();
		}
		// With a vanilla mapping, more than one binding counts as modified; none counts as modified
		// when the mapping has a default key.
		if (this.bindings.size() > 1) {
			return true;
		}
		if (!this.hasBindings()) {
			return originalKeyMapping.getDefaultKey().getValue() != -1;
		}
		// With one binding, only the vanilla mapping's default state is checked; the binding's own
		// key and modifiers are not compared.
		return !originalKeyMapping.isDefault();
	}

	/**
	 * Represents a single key binding with a key code and modifier
	 */
	public static class KeyBinding {
		private final int keyCode;
		private final ModifierSet modifierSet;
		private final KeyModifier modifier;
		private boolean hasConflict;
		private List<String> conflictingCommandIds;

		public KeyBinding(int keyCode, KeyModifier modifier, boolean hasConflict) {
			this.keyCode = keyCode;
			this.modifier = modifier;
			// Compatibility mapping: derive ModifierSet from single KeyModifier
			this.modifierSet = ModifierSet.fromForgeModifier(modifier);
			this.hasConflict = hasConflict;
			this.conflictingCommandIds = new ArrayList<>();
		}

		public KeyBinding(int keyCode, ModifierSet modifierSet, boolean hasConflict) {
			this.keyCode = keyCode;
			this.modifierSet = modifierSet;
			// Compatibility mapping: choose a single KeyModifier for legacy APIs
			this.modifier = modifierSet.toForgeModifier();
			this.hasConflict = hasConflict;
			this.conflictingCommandIds = new ArrayList<>();
		}

		public int getKeyCode() {
			return keyCode;
		}

		@Deprecated
		public KeyModifier getModifier() {
			return modifier;
		}

		public ModifierSet getModifierSet() {
			return modifierSet;
		}

		public boolean hasConflict() {
			return hasConflict;
		}

		public void setHasConflict(boolean hasConflict) {
			this.hasConflict = hasConflict;
		}

		public List<String> getConflictingCommandIds() {
			return new ArrayList<>(conflictingCommandIds);
		}

		/**
		 * Duplicate ids are ignored; the first add sets the conflict flag.
		 */
		public void addConflict(String commandId) {
			if (!this.conflictingCommandIds.contains(commandId)) {
				this.conflictingCommandIds.add(commandId);
				this.hasConflict = true;
			}
		}

		public void clearConflicts() {
			this.conflictingCommandIds.clear();
			this.hasConflict = false;
		}

		/**
		 * Compares the single modifier, so a CTRL+SHIFT binding (stored as NONE) matches NONE
		 * here.
		 */
		public boolean matches(int keyCode, KeyModifier modifier) {
			return this.keyCode == keyCode && this.modifier == modifier;
		}

		public boolean matches(int keyCode, ModifierSet modifierSet) {
			return this.keyCode == keyCode && this.modifierSet.equals(modifierSet);
		}

		/**
		 * The modifier text, then " + ", then the key name, e.g. "CTRL+SHIFT + " followed by the
		 * key name; with no modifiers, just the key name.
		 */
		public String getDisplayString() {
			StringBuilder sb = new StringBuilder();
			if (!modifierSet.isEmpty()) {
				sb.append(modifierSet.toString()).append(" + ");
			}
			sb.append(InputUtil.getKeyName(keyCode));
			return sb.toString();
		}

		/**
		 * Equality uses key code and the full modifier set, and removeBinding relies on this
		 * equality.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			KeyBinding that = (KeyBinding) o;
			return keyCode == that.keyCode && modifierSet.equals(that.modifierSet);
		}

		@Override
		public int hashCode() {
			return Objects.hash(keyCode, modifierSet);
		}
	}
}
