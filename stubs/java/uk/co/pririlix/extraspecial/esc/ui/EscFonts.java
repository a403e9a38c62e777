// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): the fonts text can be drawn in.
package uk.co.pririlix.extraspecial.esc.ui;

public enum EscFonts {
    DEFAULT
}
