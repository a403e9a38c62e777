package uk.co.pririlix.hermes.ui.premiere;

import uk.co.pririlix.hermes.keybind.ModKeybind;

/**
 * One row in the Hermes command list: a null {@code keybind} means a category header line.
 */
public final class HermesCommandRow {
	private final ModKeybind keybind;
	private final String headerText;

	/**
	 * Exactly one field is set: command rows have a null headerText, header rows a null keybind.
	 */
	private HermesCommandRow(ModKeybind keybind, String headerText) {
		this.keybind = keybind;
		this.headerText = headerText;
	}

	public static HermesCommandRow command(ModKeybind keybind) {
		return new HermesCommandRow(keybind, null);
	}

	public static HermesCommandRow header(String headerText) {
		return new HermesCommandRow(null, headerText);
	}

	public boolean isHeader() {
		// Header status depends only on keybind being null, so command(null) also yields a header.
		return keybind == null;
	}

	public ModKeybind keybind() {
		return keybind;
	}

	public String headerText() {
		return headerText;
	}
}
