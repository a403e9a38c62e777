// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): space kept free at the left, top, right and bottom.
package uk.co.pririlix.extraspecial.esc.ui;

public record EscInsets(int left, int top, int right, int bottom) {
    public static final EscInsets ZERO = new EscInsets(0, 0, 0, 0);

    public static EscInsets of(int left, int top, int right, int bottom) {
        return new EscInsets(left, top, right, bottom);
    }
}
