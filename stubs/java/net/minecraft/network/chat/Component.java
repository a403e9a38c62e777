// Stand-in for the game's net.minecraft.network.chat.Component: literal and translatable text.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class Component {
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    /** Read in the current language when shown; an unknown key reads as itself. */
    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translate ? Language.getInstance().getOrDefault(text) : text;
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    @Override
    public String toString() {
        return getString();
    }
}
