// Stand-in for the game's net.minecraft.util.FormattedCharSequence: the text as it is laid out.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
