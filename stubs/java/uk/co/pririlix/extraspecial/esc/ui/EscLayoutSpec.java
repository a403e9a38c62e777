// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): how a box is placed in its parent: anchored with a size, stretched across, or filling it.
package uk.co.pririlix.extraspecial.esc.ui;

public record EscLayoutSpec(Kind kind, EscAnchor anchor, int offsetX, int offsetY, int width, int height, EscInsets insets) {
    enum Kind {
        ANCHORED, STRETCH_H, FILL
    }

    public static EscLayoutSpec of(EscAnchor anchor, int offsetX, int offsetY, int width, int height) {
        return new EscLayoutSpec(Kind.ANCHORED, anchor, offsetX, offsetY, width, height, EscInsets.ZERO);
    }

    /** The parent's width less the side insets, this high, offsetY below the top inset. */
    public static EscLayoutSpec stretchH(int offsetY, int height, EscInsets insets) {
        return new EscLayoutSpec(Kind.STRETCH_H, EscAnchor.TOP_LEFT, 0, offsetY, 0, height, insets);
    }

    public static EscLayoutSpec fill(EscInsets insets) {
        return new EscLayoutSpec(Kind.FILL, EscAnchor.TOP_LEFT, 0, 0, 0, 0, insets);
    }

    public static EscLayoutSpec fill(int pad) {
        return fill(EscInsets.of(pad, pad, pad, pad));
    }
}
