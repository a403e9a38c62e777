package uk.co.pririlix.hermes.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.EnumSet;
import java.util.Objects;

import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * Immutable modifier set that can represent multiple modifiers simultaneously.
 */
public final class ModifierSet {
	public enum Modifier {
		CONTROL, ALT, SHIFT
	}

	private final EnumSet<Modifier> modifiers;

	public ModifierSet() {
		this(EnumSet.noneOf(Modifier.class));
	}

	public ModifierSet(EnumSet<Modifier> modifiers) {
		// The copy keeps this instance unchanged if the caller later edits its set; null means no
		// modifiers.
		this.modifiers = modifiers == null ? EnumSet.noneOf(Modifier.class) : EnumSet.copyOf(modifiers);
	}

	/**
	 * Null, NONE and any value without a case here all give an empty set.
	 */
	public static ModifierSet fromForgeModifier(KeyModifier forge) {
		if (forge == null || forge == KeyModifier.NONE) {
			return new ModifierSet();
		}
		EnumSet<Modifier> set = EnumSet.noneOf(Modifier.class);
		switch (forge) {
			case CONTROL -> set.add(Modifier.CONTROL);
			case SHIFT -> set.add(Modifier.SHIFT);
			case ALT -> set.add(Modifier.ALT);
			default -> {
			}
		}
		return new ModifierSet(set);
	}

	/**
	 * Compatibility helper: returns the single KeyModifier (Control, Shift, Alt) present,
	 * or NONE if no modifier or more than one modifier is present.
	 */
	public KeyModifier toForgeModifier() {
		// A single KeyModifier cannot express a combination, so anything but exactly one maps to NONE.
		int count = (modifiers.contains(Modifier.CONTROL) ? 1 : 0)
				+ (modifiers.contains(Modifier.SHIFT) ? 1 : 0)
				+ (modifiers.contains(Modifier.ALT) ? 1 : 0);
		if (count != 1) {
			return KeyModifier.NONE;
		}
		if (modifiers.contains(Modifier.CONTROL)) {
			return KeyModifier.CONTROL;
		}
		if (modifiers.contains(Modifier.SHIFT)) {
			return KeyModifier.SHIFT;
		}
		if (modifiers.contains(Modifier.ALT)) {
			return KeyModifier.ALT;
		}
		return KeyModifier.NONE;
	}

	public boolean isEmpty() {
		return modifiers.isEmpty();
	}

	/**
	 * A null or empty set counts as contained, so a binding without modifiers is satisfied by any
	 * held set.
	 */
	public boolean containsAll(ModifierSet other) {
		if (other == null || other.isEmpty()) {
			return true;
		}
		return this.modifiers.containsAll(other.modifiers);
	}

	public boolean hasControl() { return modifiers.contains(Modifier.CONTROL); }
	public boolean hasShift() { return modifiers.contains(Modifier.SHIFT); }
	public boolean hasAlt() { return modifiers.contains(Modifier.ALT); }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ModifierSet that)) return false;
		return modifiers.equals(that.modifiers);
	}

	@Override
	public int hashCode() {
		return Objects.hash(modifiers);
	}

	@Override
	public String toString() {
		// Empty gives "" so callers can skip the prefix. Order is always CTRL, SHIFT, ALT, e.g.
		// {ALT, CONTROL} gives "CTRL+ALT".
		if (modifiers.isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		if (modifiers.contains(Modifier.CONTROL)) sb.append("CTRL");
		if (modifiers.contains(Modifier.SHIFT)) { if (!sb.isEmpty()) sb.append("+"); sb.append("SHIFT"); }
		if (modifiers.contains(Modifier.ALT)) { if (!sb.isEmpty()) sb.append("+"); sb.append("ALT"); }
		return sb.toString();
	}

	/**
	 * Utility to create a BindingKey from a raw key code and a Forge KeyModifier.
	 */
	public static BindingKey bindingKey(int glfwKeyCode, KeyModifier modifier) {
		return new BindingKey(glfwKeyCode, fromForgeModifier(modifier));
	}

	/**
	 * Record equality uses ModifierSet.equals, so equal code and modifiers make equal keys.
	 */
	public record BindingKey(int keyCode, ModifierSet modifiers) { }

	/**
	 * Utility to create a BindingKey from an InputConstants.Key and a Forge KeyModifier.
	 * The raw Key.getValue() is kept as the key code.
	 */
	public static BindingKey bindingKeyFromKey(InputConstants.Key key, KeyModifier modifier) {
		// The value is kept as is, not converted with InputUtil, and -1 for an unbound key passes
		// through.
		int code = key.getValue();
		return new BindingKey(code, fromForgeModifier(modifier));
	}
}
