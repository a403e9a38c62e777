/*
 * Checks, without a running game, the rules the keybind panels depend on: the on-screen keyboard
 * layout, key-code conversion and naming in InputUtil, the two-colour diagonal fill in RenderUtil,
 * and the Pantheon translation fallback. Each test builds its objects directly on the stub game
 * classes. The stub GuiGraphics records fills instead of drawing them, and the stub InputConstants
 * keeps held keys in a static set that a test can change. The keys held in
 * keyCodesConvertAndNormalise stay in that static set afterwards.
 */
package uk.co.pririlix.hermes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.hermes.integration.PantheonIntegration;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.keybind.ModifierSet;
import uk.co.pririlix.hermes.ui.premiere.KeyboardLayout;
import uk.co.pririlix.hermes.ui.premiere.VisualKeyboardPanel;
import uk.co.pririlix.hermes.util.InputUtil;
import uk.co.pririlix.hermes.util.RenderUtil;

/**
 * Rules the panels rest on, without booting the game.
 */
class RulesTest {

    /**
     * Each row is split on spaces. ROW1 ends with a backspace glyph, and ROW2's last entry is a
     * single backslash (the literal doubles it only to escape it).
     */
    private static final String[] ROW1 = "` 1 2 3 4 5 6 7 8 9 0 - = ⌫".split(" ");
    private static final String[] ROW2 = "q w e r t y u i o p [ ] \\".split(" ");
    private static final String[] ROW3 = "a s d f g h j k l ; '".split(" ");
    private static final String[] ROW4 = "z x c v b n m , . /".split(" ");

    @Test
    void everyDisplayedKeyHasOneSlotInsideTheBoundsAndNoneOverlap() throws Exception {
        // The panel's own size is not used by these checks; the panel is needed only as the
        // receiver for its private isKeyDisplayed, which is reached by reflection.
        VisualKeyboardPanel panel = new VisualKeyboardPanel(new EscRect(0, 0, 300, 120));
        Method displayed = VisualKeyboardPanel.class.getDeclaredMethod("isKeyDisplayed", int.class);
        displayed.setAccessible(true);
        // The same rules must hold at a roomy 700×300 size and at a cramped 140×40 one, where keys
        // have to shrink.
        for (EscRect bounds : List.of(new EscRect(10, 20, 700, 300), new EscRect(5, 5, 140, 40))) {
            List<KeyboardLayout.KeySlot> slots = KeyboardLayout.build(bounds, ROW1, ROW2, ROW3, ROW4).keys();
            // Codes -1 to 1099 cover every GLFW keyboard code (GLFW_KEY_LAST is 348) and the
            // 1000–1007 mouse range checked in the next test.
            for (int code = -1; code < 1100; code++) {
                final int c = code;
                long count = slots.stream().filter(s -> s.keyCode() == c).count();
                // A displayed key must have exactly one slot, and any other code must have none,
                // so a duplicated slot or an extra key fails here.
                assertEquals((boolean) displayed.invoke(panel, code) ? 1 : 0, count, "slots for key " + code + " in " + bounds);
            }
            for (KeyboardLayout.KeySlot a : slots) {
                EscRect r = a.bounds();
                // Uses right() and bottom(), so a slot may touch the container's far edge but not
                // pass it.
                assertTrue(r.x() >= bounds.x() && r.y() >= bounds.y() && r.right() <= bounds.right() && r.bottom() <= bounds.bottom(), a.toString());
                for (KeyboardLayout.KeySlot b : slots) {
                    EscRect o = b.bounds();
                    // A half-open test: two slots that only share an edge, one's right equal to
                    // the other's x, do not count as overlapping.
                    boolean overlap = r.x() < o.right() && o.x() < r.right() && r.y() < o.bottom() && o.y() < r.bottom();
                    // a != b skips comparing a slot with itself, which would always overlap.
                    assertFalse(a != b && overlap, a + " overlaps " + b);
                }
            }
        }
        // At 460×160 the layout must hold a letter, a numpad key and a mouse button with these
        // labels, and give the mouse label a positive height.
        KeyboardLayout.Result big = KeyboardLayout.build(new EscRect(0, 0, 460, 160), ROW1, ROW2, ROW3, ROW4);
        assertTrue(big.keys().stream().anyMatch(s -> s.keyCode() == GLFW.GLFW_KEY_K && s.label().equals("k")));
        assertTrue(big.keys().stream().anyMatch(s -> s.keyCode() == GLFW.GLFW_KEY_KP_7 && s.label().equals("NUM7")));
        // 1003 is mouse button 3 in InputUtil's numbering (1000 + button), the same value
        // fromInputConstantsKey returns below.
        assertTrue(big.keys().stream().anyMatch(s -> s.keyCode() == 1003 && s.label().equals("MOUSE_X1")));
        assertTrue(big.mouseLabel().height() > 0);
    }

    @Test
    void keyCodesConvertAndNormalise() {
        // Mouse codes run from 1000 to 1007 inclusive, so both 999 and 1008 fall outside.
        assertFalse(InputUtil.isMouseButtonCode(999));
        assertTrue(InputUtil.isMouseButtonCode(1000) && InputUtil.isMouseButtonCode(1007));
        assertFalse(InputUtil.isMouseButtonCode(1008));
        // A MOUSE key with value 3 becomes 1000 + 3. A keyboard key keeps its GLFW code, and
        // UNKNOWN gives -1.
        assertEquals(1003, InputUtil.fromInputConstantsKey(InputConstants.Type.MOUSE.getOrCreate(3)));
        assertEquals(GLFW.GLFW_KEY_K, InputUtil.fromInputConstantsKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_K)));
        assertEquals(-1, InputUtil.fromInputConstantsKey(InputConstants.UNKNOWN));
        // The expected strings match the stub Key.getDisplayName fallback: key.mouse.left loses
        // its prefix and gains "Mouse ", giving "Mouse Left".
        assertEquals("Mouse Left", InputUtil.getKeyName(1000));
        assertEquals("Left Shift", InputUtil.getKeyName(GLFW.GLFW_KEY_LEFT_SHIFT));
        assertEquals("K", InputUtil.getKeyDisplayString(GLFW.GLFW_KEY_K, KeyModifier.NONE));
        assertEquals("CTRL + K", InputUtil.getKeyDisplayString(GLFW.GLFW_KEY_K, KeyModifier.CONTROL));
        // The ALT form must equal ModKeybind.KeyBinding's own display string, so the two ways of
        // formatting a binding cannot drift apart.
        assertEquals(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_K, KeyModifier.ALT, false).getDisplayString(),
                InputUtil.getKeyDisplayString(GLFW.GLFW_KEY_K, KeyModifier.ALT));
        // Right Alt and right Control fold into the left codes for comparison. Super keys keep
        // their code and do not count as modifiers.
        assertEquals(GLFW.GLFW_KEY_LEFT_ALT, InputUtil.normalizeKeyCodeForComparison(GLFW.GLFW_KEY_RIGHT_ALT));
        assertEquals(GLFW.GLFW_KEY_LEFT_CONTROL, InputUtil.normalizeKeyCodeForComparison(GLFW.GLFW_KEY_RIGHT_CONTROL));
        assertEquals(GLFW.GLFW_KEY_RIGHT_SUPER, InputUtil.normalizeKeyCodeForComparison(GLFW.GLFW_KEY_RIGHT_SUPER));
        assertTrue(InputUtil.isModifierKey(GLFW.GLFW_KEY_RIGHT_SHIFT));
        assertFalse(InputUtil.isModifierKey(GLFW.GLFW_KEY_LEFT_SUPER));
        // Holds right Control and left Alt in the stub's key set. The expected set is CONTROL plus
        // ALT, so a key on either side counts.
        InputConstants.setKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL, true);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_ALT, true);
        assertEquals(new ModifierSet(EnumSet.of(ModifierSet.Modifier.CONTROL, ModifierSet.Modifier.ALT)), InputUtil.getCurrentModifierSet());
    }

    @Test
    void diagonalSplitFillsTheRectangleOnceWithBothColours() {
        GuiGraphics g = new GuiGraphics();
        // A 20×8 rectangle at (10,10) in colours 0xA and 0xB. The recorded fill areas must add up
        // to 20 × 8 = 160, which a gap or an overlap alone would change. Each fill must have x2 >
        // x1 and y2 > y1, or its area would count negative.
        RenderUtil.drawDiagonalSplitRect(g, 10, 10, 20, 8, 0xA, 0xB);
        int area = g.fills().stream().mapToInt(f -> (f.x2() - f.x1()) * (f.y2() - f.y1())).sum();
        assertEquals(20 * 8, area);
        assertTrue(g.fills().stream().anyMatch(f -> f.color() == 0xA) && g.fills().stream().anyMatch(f -> f.color() == 0xB));
        // Every fill must stay inside x 10..30 and y 10..18, the rectangle's own edges.
        assertTrue(g.fills().stream().allMatch(f -> f.x1() >= 10 && f.x2() <= 30 && f.y1() >= 10 && f.y2() <= 18));
    }

    @Test
    void pantheonRequestsReturnTheKeyBeforeTheApiIsDetected() {
        // While Pantheon is not detected, a translation request returns its key unchanged rather
        // than the second argument.
        assertFalse(PantheonIntegration.getInstance().isPantheonAPIAvailable());
        assertEquals("key.jump", PantheonIntegration.getInstance().handleTranslationRequest("key.jump", "x"));
    }
}
