// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): resolves a layout spec inside a parent rectangle.
package uk.co.pririlix.extraspecial.esc.ui;

public final class EscLayout {
    private EscLayout() {
    }

    public static EscRect resolve(EscRect parent, EscLayoutSpec spec) {
        EscInsets in = spec.insets();
        return switch (spec.kind()) {
            case FILL -> new EscRect(parent.x() + in.left(), parent.y() + in.top(),
                    Math.max(0, parent.width() - in.left() - in.right()), Math.max(0, parent.height() - in.top() - in.bottom()));
            case STRETCH_H -> new EscRect(parent.x() + in.left(), parent.y() + in.top() + spec.offsetY(),
                    Math.max(0, parent.width() - in.left() - in.right()), spec.height());
            case ANCHORED -> new EscRect(
                    parent.x() + (parent.width() - spec.width()) * spec.anchor().across / 2 + spec.offsetX(),
                    parent.y() + (parent.height() - spec.height()) * spec.anchor().down / 2 + spec.offsetY(),
                    spec.width(), spec.height());
        };
    }
}
