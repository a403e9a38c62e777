// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): a named style; list rows are 14 px high.
package uk.co.pririlix.extraspecial.esc.ui;

public record EscUiStyle(String id) {
    public static EscUiStyle active(String id) {
        return new EscUiStyle(id);
    }

    public int listRowHeight() {
        return 14;
    }
}
