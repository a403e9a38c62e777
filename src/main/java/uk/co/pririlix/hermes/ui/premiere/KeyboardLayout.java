/*
 * Turns a fixed US keyboard picture into pixel rectangles for drawing. build places every key at a
 * hard-coded position in key units and pairs it with a label and a code: a GLFW key code, or
 * InputUtil.MOUSE_OFFSET plus a button number for mouse buttons. The private Grid converts each
 * unit box into a floored pixel rectangle centred in the given bounds. The caller supplies the
 * labels for the four letter rows, read by index against the PHYSICAL_KEYS arrays. The result also
 * carries two caption rectangles, one for the mouse row and one for the numpad.
 */
package uk.co.pririlix.hermes.ui.premiere;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.hermes.util.InputUtil;

/**
 * The US keyboard that {@link VisualKeyboardPanel} draws: F-row, main block, arrows, numpad and a
 * row of mouse buttons, measured in key units (23 wide, 8 high) and scaled to fit the bounds.
 */
public final class KeyboardLayout {

    /**
     * One key to draw: its pixel rectangle, the text shown on it, and the code a press on it
     * stands for.
     */
    public record KeySlot(EscRect bounds, String label, int keyCode) {
    }

    /**
     * Output of build: the slots in the order added (F-row, main block, arrows, numpad, mouse),
     * plus caption rectangles for the mouse row at units (0, 7) and above the numpad's four
     * columns on the F-row line.
     */
    public record Result(List<KeySlot> keys, EscRect mouseLabel, EscRect numpadLabel) {
    }

    /**
     * Layout width in key units: the numpad's right edge, NUMPAD_X plus 4 columns, reaches exactly
     * 23.
     */
    private static final double UNITS_WIDE = 23;
    /**
     * Layout height in units: the mouse row at y 7, one unit tall, ends at 8.
     */
    private static final double UNITS_HIGH = 8;
    /**
     * The main block ends at 15 and the arrows at 18.5, so the numpad starts half a unit after the
     * arrows.
     */
    private static final double NUMPAD_X = 19;

    /**
     * GLFW codes of the four label rows in physical (US QWERTY) order; VisualKeyboardPanel reads
     * their labels from GLFW and the layout pairs each label with its code.
     */
    static final int[] PHYSICAL_KEYS_ROW1 = {
        GLFW.GLFW_KEY_GRAVE_ACCENT, GLFW.GLFW_KEY_1, GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_3, GLFW.GLFW_KEY_4,
        GLFW.GLFW_KEY_5, GLFW.GLFW_KEY_6, GLFW.GLFW_KEY_7, GLFW.GLFW_KEY_8, GLFW.GLFW_KEY_9, GLFW.GLFW_KEY_0,
        GLFW.GLFW_KEY_MINUS, GLFW.GLFW_KEY_EQUAL, GLFW.GLFW_KEY_BACKSPACE
    };
    /**
     * Top letter row: 13 codes, the last of which is drawn 1.5 units wide to close the row.
     */
    static final int[] PHYSICAL_KEYS_ROW2 = {
        GLFW.GLFW_KEY_Q, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_E, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_T, GLFW.GLFW_KEY_Y,
        GLFW.GLFW_KEY_U, GLFW.GLFW_KEY_I, GLFW.GLFW_KEY_O, GLFW.GLFW_KEY_P, GLFW.GLFW_KEY_LEFT_BRACKET,
        GLFW.GLFW_KEY_RIGHT_BRACKET, GLFW.GLFW_KEY_BACKSLASH
    };
    /**
     * Home row: the 11 codes between Caps and Enter.
     */
    static final int[] PHYSICAL_KEYS_ROW3 = {
        GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_H,
        GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_L, GLFW.GLFW_KEY_SEMICOLON, GLFW.GLFW_KEY_APOSTROPHE
    };
    /**
     * Bottom letter row: the 10 codes between the two Shift keys.
     */
    static final int[] PHYSICAL_KEYS_ROW4 = {
        GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_X, GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_B, GLFW.GLFW_KEY_N,
        GLFW.GLFW_KEY_M, GLFW.GLFW_KEY_COMMA, GLFW.GLFW_KEY_PERIOD, GLFW.GLFW_KEY_SLASH
    };
    /**
     * Index i is stored as MOUSE_OFFSET + i, so these labels must follow GLFW mouse button numbers
     * 0 to 7.
     */
    private static final String[] MOUSE_LABELS = {
        "MOUSE_LEFT", "MOUSE_RIGHT", "MOUSE_MIDDLE", "MOUSE_X1", "MOUSE_X2", "MOUSE_6", "MOUSE_7", "MOUSE_8"
    };

    private KeyboardLayout() {
    }

    /**
     * Each row array is read by index up to the length of its PHYSICAL_KEYS partner (14, 13, 11
     * and 10 entries); a shorter array throws ArrayIndexOutOfBoundsException, and extra entries
     * are ignored.
     */
    public static Result build(EscRect bounds, String[] row1, String[] row2, String[] row3, String[] row4) {
        Grid g = new Grid(bounds);
        List<KeySlot> keys = new ArrayList<>();

        // F-row in three groups of four
        for (int i = 0; i < 12; i++) {
            // Each group of four is pushed half a unit further right: F5 (i=4) lands at
            // 2+4+0.5=6.5, and F12 (i=11) at 2+11+1=14, ending at 15 with the main block. The code
            // sum relies on F1 to F12 being consecutive in GLFW.
            g.add(keys, 2 + i + (i / 4) * 0.5, 0, 1, 1, "F" + (i + 1), GLFW.GLFW_KEY_F1 + i);
        }

        // Main block, 15 units wide
        for (int i = 0; i < 13; i++) {
            g.add(keys, i, 1.5, 1, 1, row1[i], PHYSICAL_KEYS_ROW1[i]);
        }
        // Backspace is 2 units wide, so the number row spans 0 to 15.
        g.add(keys, 13, 1.5, 2, 1, row1[13], PHYSICAL_KEYS_ROW1[13]);
        g.add(keys, 0, 2.5, 1.5, 1, "TAB", GLFW.GLFW_KEY_TAB);
        for (int i = 0; i < 12; i++) {
            g.add(keys, 1.5 + i, 2.5, 1, 1, row2[i], PHYSICAL_KEYS_ROW2[i]);
        }
        // Tab 1.5 plus 12 keys plus the 1.5-wide last key also add up to 15.
        g.add(keys, 13.5, 2.5, 1.5, 1, row2[12], PHYSICAL_KEYS_ROW2[12]);
        g.add(keys, 0, 3.5, 1.75, 1, "CAPS", GLFW.GLFW_KEY_CAPS_LOCK);
        for (int i = 0; i < 11; i++) {
            g.add(keys, 1.75 + i, 3.5, 1, 1, row3[i], PHYSICAL_KEYS_ROW3[i]);
        }
        // 1.75 for Caps plus 11 keys plus 2.25 for Enter give 15.
        g.add(keys, 12.75, 3.5, 2.25, 1, "ENTER", GLFW.GLFW_KEY_ENTER);
        g.add(keys, 0, 4.5, 2.25, 1, "SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT);
        for (int i = 0; i < 10; i++) {
            g.add(keys, 2.25 + i, 4.5, 1, 1, row4[i], PHYSICAL_KEYS_ROW4[i]);
        }
        // 2.25 plus 10 keys plus 2.75 give 15.
        g.add(keys, 12.25, 4.5, 2.75, 1, "SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT);
        // The bottom row leaves blank one-unit gaps at 1.5 to 2.5 and 12.5 to 13.5, where no key
        // is placed.
        g.add(keys, 0, 5.5, 1.5, 1, "CTRL", GLFW.GLFW_KEY_LEFT_CONTROL);
        g.add(keys, 2.5, 5.5, 1.5, 1, "ALT", GLFW.GLFW_KEY_LEFT_ALT);
        g.add(keys, 4, 5.5, 7, 1, "SPACE", GLFW.GLFW_KEY_SPACE);
        g.add(keys, 11, 5.5, 1.5, 1, "ALT", GLFW.GLFW_KEY_RIGHT_ALT);
        g.add(keys, 13.5, 5.5, 1.5, 1, "CTRL", GLFW.GLFW_KEY_RIGHT_CONTROL);

        // Arrows
        g.add(keys, 16.5, 4.5, 1, 1, "↑", GLFW.GLFW_KEY_UP);
        // The arrow cluster spans 15.5 to 18.5, with Up centred above Down.
        g.add(keys, 15.5, 5.5, 1, 1, "←", GLFW.GLFW_KEY_LEFT);
        g.add(keys, 16.5, 5.5, 1, 1, "↓", GLFW.GLFW_KEY_DOWN);
        g.add(keys, 17.5, 5.5, 1, 1, "→", GLFW.GLFW_KEY_RIGHT);

        // Numpad; "=" takes the Num Lock position
        g.add(keys, NUMPAD_X, 1.5, 1, 1, "NUM=", GLFW.GLFW_KEY_KP_EQUAL);
        g.add(keys, NUMPAD_X + 1, 1.5, 1, 1, "NUM/", GLFW.GLFW_KEY_KP_DIVIDE);
        g.add(keys, NUMPAD_X + 2, 1.5, 1, 1, "NUM*", GLFW.GLFW_KEY_KP_MULTIPLY);
        g.add(keys, NUMPAD_X + 3, 1.5, 1, 1, "NUM-", GLFW.GLFW_KEY_KP_SUBTRACT);
        for (int digit = 1; digit <= 9; digit++) {
            // Digits fill the grid bottom-up using integer division: digit 1 goes to column 0, row
            // 4.5; digit 5 to column 1, row 3.5; digit 9 to column 2, row 2.5. The code sum relies
            // on KP_0 to KP_9 being consecutive.
            g.add(keys, NUMPAD_X + (digit - 1) % 3, 4.5 - (digit - 1) / 3, 1, 1, "NUM" + digit, GLFW.GLFW_KEY_KP_0 + digit);
        }
        // Plus and keypad Enter are two units tall, covering rows 2.5 to 4.5 and 4.5 to 6.5.
        g.add(keys, NUMPAD_X + 3, 2.5, 1, 2, "NUM+", GLFW.GLFW_KEY_KP_ADD);
        g.add(keys, NUMPAD_X + 3, 4.5, 1, 2, "NUMENTER", GLFW.GLFW_KEY_KP_ENTER);
        // Zero is two columns wide, under digits 1 and 2.
        g.add(keys, NUMPAD_X, 5.5, 2, 1, "NUM0", GLFW.GLFW_KEY_KP_0);
        g.add(keys, NUMPAD_X + 2, 5.5, 1, 1, "NUM.", GLFW.GLFW_KEY_KP_DECIMAL);

        // Mouse buttons, stored as 1000 + GLFW button
        for (int i = 0; i < MOUSE_LABELS.length; i++) {
            // Buttons are 1.5 units wide from x 2, so button 7 ends at 2 + 8 × 1.5 = 14.
            g.add(keys, 2 + i * 1.5, 7, 1.5, 1, MOUSE_LABELS[i], InputUtil.MOUSE_OFFSET + i);
        }

        // The mouse caption takes the two units left of the first button, and the numpad caption
        // sits on the F-row line above the numpad.
        return new Result(keys, g.rect(0, 7, 2, 1), g.rect(NUMPAD_X, 0, 4, 1));
    }

    /**
     * Maps key units to pixels, centred in the bounds. Edges are floored, so neighbouring keys
     * share an edge and never overlap; a one-pixel gap is left when keys are large enough.
     */
    private static final class Grid {
        /**
         * Pixels per key unit: the smaller of width/23 and height/8, so the whole layout fits; it
         * is clamped to zero for negative sizes.
         */
        private final double unit;
        private final double originX;
        private final double originY;
        private final int gap;

        Grid(EscRect bounds) {
            // Example: bounds of 460×200 give min(20, 25) = 20, so the width is the limiting side.
            unit = Math.max(0, Math.min(bounds.width() / UNITS_WIDE, bounds.height() / UNITS_HIGH));
            originX = bounds.x() + (bounds.width() - UNITS_WIDE * unit) / 2;
            // With those bounds at (0,0): originX = (460 - 460)/2 = 0 and originY = (200 - 160)/2
            // = 20.
            originY = bounds.y() + (bounds.height() - UNITS_HIGH * unit) / 2;
            // The one-pixel gap is used only when a unit is at least 6 pixels, so small keys keep
            // their full size.
            gap = unit >= 6 ? 1 : 0;
        }

        EscRect rect(double ux, double uy, double uw, double uh) {
            // Both edges are floored from unit positions and the width is x1 - x0, so keys that
            // touch in units share one pixel edge. Example with unit 20 and origin 0: ux 1.5, uw 1
            // gives x0 30, x1 50, and width 20 - 1 = 19.
            int x0 = (int) Math.floor(originX + ux * unit);
            int y0 = (int) Math.floor(originY + uy * unit);
            int x1 = (int) Math.floor(originX + (ux + uw) * unit);
            int y1 = (int) Math.floor(originY + (uy + uh) * unit);
            return new EscRect(x0, y0, Math.max(0, x1 - x0 - gap), Math.max(0, y1 - y0 - gap));
        }

        /**
         * Appends in call order, and build returns the list in that order.
         */
        void add(List<KeySlot> keys, double ux, double uy, double uw, double uh, String label, int keyCode) {
            keys.add(new KeySlot(rect(ux, uy, uw, uh), label, keyCode));
        }
    }
}
