// Stand-in for the ESC UI kit (uk.co.pririlix.extraspecial.esc.ui): marks a screen that handles its own back navigation.
package uk.co.pririlix.extraspecial.esc.ui;

public interface EscOwnsBackNav {
}
