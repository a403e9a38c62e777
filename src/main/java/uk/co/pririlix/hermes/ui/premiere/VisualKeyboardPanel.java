package uk.co.pririlix.hermes.ui.premiere;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.keybind.ModifierSet;
import uk.co.pririlix.hermes.util.InputUtil;
import uk.co.pririlix.hermes.util.RenderUtil;

/**
 * Visual keyboard panel showing US QWERTY layout with clickable keys
 * 
 * <p><strong>Layout Owner:</strong> This class owns the keyboard's sub-layout.
 * The parent calls {@link #layout(EscRect)} and KeyboardLayout resolves
 * every key position.</p>
 */
public class VisualKeyboardPanel {
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Starts at -1 so that no key draws as selected until a click, a key press or
     * setSelectedKeyCode sets it.
     */
    private int selectedKeyCode = -1;
    private Runnable onKeySelected;

    /**
     * Refreshed from the held modifiers at the start of every render, so getKeyAssignments filters
     * by the modifiers held at the last frame, not at the time of a click.
     */
    private ModifierSet activeModifierFilter = new ModifierSet();
    private void updateModifierFilter() {
        this.activeModifierFilter = InputUtil.getCurrentModifierSet();
    }

    private EscRect panelBounds = new EscRect(0, 0, 0, 0);
    private List<KeyboardLayout.KeySlot> keySlots = List.of();
    private EscRect mouseLabelBounds = new EscRect(0, 0, 0, 0);
    private EscRect numpadLabelBounds = new EscRect(0, 0, 0, 0);
    private final List<KeyHitbox> hitboxes = new ArrayList<>();

    /**
     * The bounds are half-open: with x=10 and w=20 the box covers 10 to 29, so a point on a shared
     * edge belongs to the right or lower key only.
     */
    private record KeyHitbox(int x, int y, int w, int h, int keyCode) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    
    // Detected keyboard layout (populated at runtime)
    private String[] currentRow1; // `1234567890-= Backspace
    private String[] currentRow2; // QWERTYUIOP[]\
    private String[] currentRow3; // ASDFGHJKL;'
    private String[] currentRow4; // ZXCVBNM,./
    
    /**
     * Create keyboard panel
     * @param bounds panel bounds
     */
    public VisualKeyboardPanel(EscRect bounds) {
        // Layout triggers GLFW key-name detection, so construct this only after GLFW is
        // initialised and from its main thread.
        this.layout(bounds);
    }
    
    /**
     * Layout the panel within the given bounds.
     * Resolves the full keyboard composition.
     * @param bounds the bounds to layout within
     */
    public void layout(EscRect bounds) {
        this.x = bounds.x();
        this.y = bounds.y();
        this.width = bounds.width();
        this.height = bounds.height();
        
        // Detect the keyboard layout from GLFW on first layout
        if (this.currentRow1 == null) {
            detectKeyboardLayout();
        }
        
        // Resolve the keyboard sub-layout within the bounds
        resolveKeyboardLayout(bounds);
    }
    
    /**
     * Resolve the keyboard composition from bounds.
     * Builds the keySlots list; hitboxes are derived from slots.
     */
    private void resolveKeyboardLayout(EscRect bounds) {
        panelBounds = bounds;
        var result = KeyboardLayout.build(
                bounds, currentRow1, currentRow2, currentRow3, currentRow4);
        keySlots = result.keys();
        mouseLabelBounds = result.mouseLabel();
        numpadLabelBounds = result.numpadLabel();

        // Hitboxes are rebuilt from the same slots that are drawn, so clicks always line up with
        // the keys on screen. Clearing first drops boxes left over from the previous bounds.
        hitboxes.clear();
        for (var slot : keySlots) {
            var b = slot.bounds();
            hitboxes.add(new KeyHitbox(b.x(), b.y(), b.width(), b.height(), slot.keyCode()));
        }
    }
    
    /**
     * Detect and cache the keyboard row labels via GLFW.
     */
    private void detectKeyboardLayout() {
        // Java GLFW codes in physical (US QWERTY scancode) order per row →
        // labels resolved at runtime via glfwGetKeyName
        currentRow1 = getKeyLabels(KeyboardLayout.PHYSICAL_KEYS_ROW1);
        currentRow2 = getKeyLabels(KeyboardLayout.PHYSICAL_KEYS_ROW2);
        currentRow3 = getKeyLabels(KeyboardLayout.PHYSICAL_KEYS_ROW3);
        currentRow4 = getKeyLabels(KeyboardLayout.PHYSICAL_KEYS_ROW4);
    }
    
    /**
     * Get display labels for a row of keys using GLFW
     */
    private String[] getKeyLabels(int[] keyCodes) {
        String[] labels = new String[keyCodes.length];
        for (int i = 0; i < keyCodes.length; i++) {
            // With a real key token, GLFW ignores the scancode argument. It returns the printable
            // name under the active system layout, or null for keys with none, such as Backspace.
            // Names are lowercased to match the fallback table.
            String keyName = GLFW.glfwGetKeyName(keyCodes[i], 0);
            if (keyName != null) {
                labels[i] = keyName.toLowerCase();
            } else {
                // Fallback to hardcoded labels for special keys
                labels[i] = getDefaultKeyLabel(keyCodes[i]);
            }
        }
        return labels;
    }
    
    /**
     * Manually refresh the keyboard layout (call if layout changes)
     */
    public void refreshKeyboardLayout() {
        // Detection must run before layout, because layout passes the cached rows to
        // KeyboardLayout.build and skips detection once currentRow1 is set.
        detectKeyboardLayout();
        // Relayout with the current bounds
        layout(panelBounds);
    }
    
    /**
     * Get default key labels for special keys
     */
    private String getDefaultKeyLabel(int keyCode) {
        // Any code not listed here becomes "?".
        return switch (keyCode) {
            case GLFW.GLFW_KEY_SPACE -> "SPACE";
            case GLFW.GLFW_KEY_CAPS_LOCK -> "CAPS";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "SHIFT";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "SHIFT";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "CTRL";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "CTRL";
            case GLFW.GLFW_KEY_LEFT_ALT -> "ALT";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "ALT";
            case GLFW.GLFW_KEY_ENTER -> "ENTER";
            case GLFW.GLFW_KEY_BACKSPACE -> "⌫";
            case GLFW.GLFW_KEY_TAB -> "TAB";
            case GLFW.GLFW_KEY_MINUS -> "-";
            case GLFW.GLFW_KEY_EQUAL -> "=";
            case GLFW.GLFW_KEY_LEFT_BRACKET -> "[";
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> "]";
            case GLFW.GLFW_KEY_BACKSLASH -> "\\";
            case GLFW.GLFW_KEY_SEMICOLON -> ";";
            case GLFW.GLFW_KEY_APOSTROPHE -> "'";
            case GLFW.GLFW_KEY_COMMA -> ",";
            case GLFW.GLFW_KEY_PERIOD -> ".";
            case GLFW.GLFW_KEY_SLASH -> "/";
            case GLFW.GLFW_KEY_GRAVE_ACCENT -> "`";
            case GLFW.GLFW_KEY_0 -> "0";
            case GLFW.GLFW_KEY_1 -> "1";
            case GLFW.GLFW_KEY_2 -> "2";
            case GLFW.GLFW_KEY_3 -> "3";
            case GLFW.GLFW_KEY_4 -> "4";
            case GLFW.GLFW_KEY_5 -> "5";
            case GLFW.GLFW_KEY_6 -> "6";
            case GLFW.GLFW_KEY_7 -> "7";
            case GLFW.GLFW_KEY_8 -> "8";
            case GLFW.GLFW_KEY_9 -> "9";
            case GLFW.GLFW_KEY_A -> "a";
            case GLFW.GLFW_KEY_B -> "b";
            case GLFW.GLFW_KEY_C -> "c";
            case GLFW.GLFW_KEY_D -> "d";
            case GLFW.GLFW_KEY_E -> "e";
            case GLFW.GLFW_KEY_F -> "f";
            case GLFW.GLFW_KEY_G -> "g";
            case GLFW.GLFW_KEY_H -> "h";
            case GLFW.GLFW_KEY_I -> "i";
            case GLFW.GLFW_KEY_J -> "j";
            case GLFW.GLFW_KEY_K -> "k";
            case GLFW.GLFW_KEY_L -> "l";
            case GLFW.GLFW_KEY_M -> "m";
            case GLFW.GLFW_KEY_N -> "n";
            case GLFW.GLFW_KEY_O -> "o";
            case GLFW.GLFW_KEY_P -> "p";
            case GLFW.GLFW_KEY_Q -> "q";
            case GLFW.GLFW_KEY_R -> "r";
            case GLFW.GLFW_KEY_S -> "s";
            case GLFW.GLFW_KEY_T -> "t";
            case GLFW.GLFW_KEY_U -> "u";
            case GLFW.GLFW_KEY_V -> "v";
            case GLFW.GLFW_KEY_W -> "w";
            case GLFW.GLFW_KEY_X -> "x";
            case GLFW.GLFW_KEY_Y -> "y";
            case GLFW.GLFW_KEY_Z -> "z";
            default -> "?";
        };
    }
    
    /**
     * Resize the panel
     */
    public void resize(int x, int y, int width, int height) {
        layout(new EscRect(x, y, width, height));
    }
    
    /**
     * Render the keyboard panel
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // This must run before any drawKey call, because getKeyAssignments reads the filter.
        updateModifierFilter();

        EscPanel.fill(graphics, new EscRect(x, y, width, height), 0xFF1E1E1E);
        EscPanel.border(graphics, new EscRect(x, y, width, height), 0xFF555555, 1);

        graphics.enableScissor(x, y, x + width, y + height);
        try {
            renderKeyboardContent(graphics, mouseX, mouseY);
        } finally {
            graphics.disableScissor();
        }
    }
    
    /**
     * Render the keyboard content (clipped to panel bounds)
     */
    private void renderKeyboardContent(GuiGraphics graphics, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;

        // Filter indicator (top-right)
        if (!activeModifierFilter.isEmpty()) {
            String filterText = "Filtering: " + activeModifierFilter;
            int textWidth = font.width(filterText);
            // The panel is inset by 4, then a box is anchored top-right. For a text width of 60,
            // the box is 68 wide and 12 tall. The text is drawn 4 px in and 2 px down from the
            // box's corner.
            EscRect filterBounds = EscLayout.resolve(
                EscLayout.resolve(panelBounds, EscLayoutSpec.fill(4)),
                EscLayoutSpec.of(EscAnchor.TOP_RIGHT,
                    -textWidth - 6, 4, textWidth + 8, 12)
            );
            EscPanel.fill(graphics, filterBounds, 0xAA000000);
            EscText.drawComponent(graphics, font, Component.literal(filterText),
                filterBounds.x() + 4, filterBounds.y() + 2, 0xFFFFFF, false, EscFonts.DEFAULT);
        }

        // Section labels
        if (mouseLabelBounds.height() > 0) {
            EscText.drawComponent(graphics, font, Component.literal("mouse"),
                mouseLabelBounds.x(), mouseLabelBounds.y(),
                0xFFAAAAAA, false, EscFonts.DEFAULT);
        }

        // All keys from the composed layout
        for (var slot : keySlots) {
            drawKey(graphics, font, slot.bounds(), slot.label(), slot.keyCode(), mouseX, mouseY);
        }
    }
    
    /**
     * Draw a single key
     */
    private void drawKey(GuiGraphics graphics, Font font, EscRect rect, String label, int keyCode, int mouseX, int mouseY) {
        // Check if mouse is hovering
        boolean isHovered = rect.contains(mouseX, mouseY);
        // Compared against the raw slot code. keyPressed may store a normalized code, so a key
        // only highlights if its slot uses that same code.
        boolean isSelected = selectedKeyCode == keyCode;
        
        // Get key assignments
        List<KeyAssignment> assignments = getKeyAssignments(keyCode);
        // hasMultiple implies hasAssignment. Selection takes priority over hover, and hover over
        // assignment colouring.
        boolean hasMultiple = assignments.size() > 1;
        boolean hasAssignment = !assignments.isEmpty();
        
        // Key background color
        if (isSelected) {
            EscPanel.fill(graphics, rect, 0xFF4A90E2); // Blue when selected
        } else if (isHovered) {
            EscPanel.fill(graphics, rect, 0xFF5AA0F2); // Light blue when hovered
        } else if (hasMultiple) {
            // Multiple assignments - use diagonal split with different colors
            RenderUtil.drawDiagonalSplitRect(graphics, rect.x(), rect.y(),
                rect.width(), rect.height(), 0xFF4A6B90, 0xFF9010A0);
        } else if (hasAssignment) {
            EscPanel.fill(graphics, rect, 0xFF4A6B90); // Muted blue when single assignment
        } else {
            EscPanel.fill(graphics, rect, 0xFF3A3A3A); // Dark gray default
        }
        
        // Key border
        EscPanel.border(graphics, rect, isSelected ? 0xFFFFFFFF : 0xFF555555, 1);
        
        // Key label
        int labelColor = hasAssignment ? 0xFFCCCCCC : 0xFF888888;
        // On short keys the "NUM" prefix is dropped before abbreviation, so "NUM7" shows as "7"
        // when the key is under 16 px tall.
        String display = label.startsWith("NUM") && rect.height() < 16
                ? label.substring(3) : label; // numpad compact → digit only
        drawKeyLabel(graphics, font, display, rect, labelColor);
        
    }

    
    /**
     * Draw centered key label text.
     * Skips drawing if the key is too small for legible text.
     */
    private void drawKeyLabel(GuiGraphics graphics, Font font, String label,
                              EscRect rect, int color) {
        // Skip text rendering for keys that are too small to be useful
        if (rect.height() < 9 || rect.width() < 8) return;

        // Subtracting 4 leaves 2 px of padding on each side of the text.
        String display = abbreviateKeyLabel(label, font, rect.width() - 4);
        Component text = Component.literal(display);
        int lineHeight = EscText.measureLineHeight(font, EscFonts.DEFAULT);
        // Vertical centring uses integer division: a 16 px key with a 9 px line height puts the
        // text 3 px below the top.
        EscText.drawCentered(graphics, font, text,
                rect.x() + rect.width() / 2,
                rect.y() + (rect.height() - lineHeight) / 2,
                color, EscFonts.DEFAULT);
    }
    /**
     * Compact multi-character modifier/special key labels when the key cap is
     * too small to show the full word (MOUSE_X1→X1, NUM4→4, F12 kept,
     * SHIFT→S). Returns blank only for a missing label or no room; otherwise
     * falls back to the first character.
     */
    private static String abbreviateKeyLabel(String label, Font font, int maxWidth) {
        // Examples: "MOUSE_X1" gives "X1", or "X" if that does not fit. "NUM4" gives "4". "F12" is
        // kept even if it overflows. "SHIFT" gives "S".
        if (maxWidth <= 0 || label == null || label.isEmpty()) return "";
        // A label that fits is always returned unchanged, so every branch below handles overflow
        // only.
        if (font.width(label) <= maxWidth) return label;

        if (label.startsWith("MOUSE_")) {
            String buttonName = label.substring(6);
            if (font.width(buttonName) <= maxWidth) return buttonName;
            return buttonName.substring(0, 1);
        }
        if (label.startsWith("NUM")) {
            String digit = label.substring(3);
            return font.width(digit) <= maxWidth ? digit : digit.substring(0, 1);
        }
        // Function keys are short already — show them intact.
        if (label.length() >= 2 && label.charAt(0) == 'F' && Character.isDigit(label.charAt(1))) {
            return label;
        }
        if (label.length() <= 3 && font.width(label) <= maxWidth) return label;
        return label.substring(0, 1);
    }
    
    /**
     * Get all key assignments for a given key code
     */
    private List<KeyAssignment> getKeyAssignments(int keyCode) {
        List<KeyAssignment> assignments = new ArrayList<>();
        
        // Check KeybindManager for hermes keybinds
        KeybindManager manager = KeybindManager.getInstance();
        
        // Initialize if needed
        if (manager.getAllKeybinds().isEmpty()) {
            // This runs whenever the keybind list is empty at query time, which can be once per
            // drawn key per frame.
            manager.initialize();
        }
        
        // Search through all registered keybinds
        for (ModKeybind keybind : manager.getAllKeybinds()) {
            if (!keybind.hasBindings()) continue;
            
            // Check each binding
            for (ModKeybind.KeyBinding binding : keybind.getBindings()) {
                int bindingKeyCode = binding.getKeyCode();
                ModifierSet bindingMods = binding.getModifierSet();
                
                // Check if the binding matches the requested key code or if the binding
                // uses -2 (modifier marker) AND the pressed key is actually one of the modifiers in the binding
                boolean keyMatches = false;
                
                // Normalize both codes for comparison
                int normalizedBindingKeyCode = InputUtil.normalizeKeyCodeForComparison(bindingKeyCode);
                int normalizedKeyCode = InputUtil.normalizeKeyCodeForComparison(keyCode);
                
                // Standard direct match (with normalized codes)
                if (normalizedBindingKeyCode == normalizedKeyCode) {
                    keyMatches = true;
                }
                // Special case: Binding is a "Modifier-Only" bind (-2), and we pressed a modifier key
                else if (bindingKeyCode == -2 && InputUtil.isModifierKey(keyCode)) {
                    // Check if the specific pressed modifier is present in the bindingMods
                    // normalizedKeyCode ensures we compare 340 with 340 (not 340 with 344)
                    if (normalizedKeyCode == GLFW.GLFW_KEY_LEFT_SHIFT && bindingMods.hasShift()) {
                        keyMatches = true;
                    } else if (normalizedKeyCode == GLFW.GLFW_KEY_LEFT_CONTROL && bindingMods.hasControl()) {
                        keyMatches = true;
                    } else if (normalizedKeyCode == GLFW.GLFW_KEY_LEFT_ALT && bindingMods.hasAlt()) {
                        keyMatches = true;
                    }
                }

                if (!keyMatches) continue;
                
                // Check if binding matches the active modifier filter
                if (activeModifierFilter.isEmpty()) {
                    // No modifiers pressed - skip if binding has modifiers
                    if (!bindingMods.isEmpty()) continue;
                } else {
                    // Modifiers pressed - the binding must contain all pressed modifiers
                    // (to prevent Shift+K showing Ctrl+K).
                    // Use containsAll to allow binding modifiers to be a superset of pressed modifiers.
                    if (!bindingMods.containsAll(activeModifierFilter)) continue;
                }
                
                // Found a matching assignment
                KeyMapping original = keybind.getOriginalKeyMapping();
                String displayName;
                if (original != null) {
                    // The mapping's name is resolved through the current language.
                    displayName = Component.translatable(original.getName()).getString();
                } else {
                    // Fallback to keybind display name
                    displayName = keybind.getDisplayName();
                }
                // One entry is added per matching binding. A keybind with two bindings matching
                // this key counts twice, which makes the key draw split.
                assignments.add(new KeyAssignment(
                    displayName, 
                    keybind.getCategory(), 
                    binding.getModifierSet()
                ));
            }
        }
        
        return assignments;
    }
    
    /**
     * Handle mouse clicks
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the panel return false before any hitbox is tested, so the caller can
        // pass them to other widgets.
        if (button != 0) return false; // Only left-click
        if (!new EscRect(x, y, width, height).contains(mouseX, mouseY)) return false;

        // The first hitbox containing the point wins, in keySlots order. The slot's code is stored
        // without normalization.
        for (KeyHitbox box : hitboxes) {
            if (box.contains(mouseX, mouseY)) {
                selectedKeyCode = box.keyCode();
                if (onKeySelected != null) onKeySelected.run();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Set callback for when a key is selected
     */
    public void setOnKeySelected(Runnable callback) {
        this.onKeySelected = callback;
    }
    
    /**
     * Get the currently selected key code
     */
    public int getSelectedKeyCode() {
        return selectedKeyCode;
    }
    
    /**
     * Set the selected key code programmatically
     */
    public void setSelectedKeyCode(int keyCode) {
        this.selectedKeyCode = keyCode;
    }
    
    /**
     * Handle keyboard input for the panel
     * @return true if the key was handled, false otherwise
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Normalize modifier keys before processing
        int normalizedKeyCode = InputUtil.normalizeKeyCodeForComparison(keyCode);

        // Check if this key is in our keyboard layout using the normalized code
        // We only need to check if the CURRENTLY pressed key is a valid key we know about.
        // The modifiers state is handled by updateModifierFilter which is called during render.
        if (isKeyDisplayed(normalizedKeyCode)) {
            selectedKeyCode = normalizedKeyCode;
            if (onKeySelected != null) {
                onKeySelected.run();
            }
            return true;
        }

        // Super keys are never handled as a selection event.
        if (keyCode == GLFW.GLFW_KEY_LEFT_SUPER || keyCode == GLFW.GLFW_KEY_RIGHT_SUPER) {
            return false;
        }

        // Also check original keyCode just in case, though displayed keys are mostly cased/symbols/specials
        if (isKeyDisplayed(keyCode)) {
            selectedKeyCode = keyCode;
            if (onKeySelected != null) {
                onKeySelected.run();
            }
            return true;
        }

        return false;
    }
    
    /**
     * Check if a key code is displayed on the keyboard
     */
    private boolean isKeyDisplayed(int keyCode) {
        // Function keys
        if (keyCode >= GLFW.GLFW_KEY_F1 && keyCode <= GLFW.GLFW_KEY_F12) return true;
        
        // Number keys
        if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) return true;
        
        // Top row special keys
        if (keyCode == GLFW.GLFW_KEY_GRAVE_ACCENT ||
            keyCode == GLFW.GLFW_KEY_MINUS ||
            keyCode == GLFW.GLFW_KEY_EQUAL) return true;
        
        // Letter keys
        if (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z) return true;
           
        if (keyCode == GLFW.GLFW_KEY_TAB) return true;
        if (keyCode == GLFW.GLFW_KEY_CAPS_LOCK) return true;
        if (keyCode == GLFW.GLFW_KEY_SPACE) return true;
        
        // Modifier keys
        if (keyCode == GLFW.GLFW_KEY_LEFT_SHIFT || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT ||
            keyCode == GLFW.GLFW_KEY_LEFT_CONTROL || keyCode == GLFW.GLFW_KEY_RIGHT_CONTROL ||
            keyCode == GLFW.GLFW_KEY_LEFT_ALT || keyCode == GLFW.GLFW_KEY_RIGHT_ALT) return true;
            
        // Punctuation
        if (keyCode == GLFW.GLFW_KEY_LEFT_BRACKET ||
            keyCode == GLFW.GLFW_KEY_RIGHT_BRACKET ||
            keyCode == GLFW.GLFW_KEY_BACKSLASH ||
            keyCode == GLFW.GLFW_KEY_SEMICOLON ||
            keyCode == GLFW.GLFW_KEY_APOSTROPHE ||
            keyCode == GLFW.GLFW_KEY_COMMA ||
            keyCode == GLFW.GLFW_KEY_PERIOD ||
            keyCode == GLFW.GLFW_KEY_SLASH) return true;

        if (keyCode == GLFW.GLFW_KEY_ENTER) return true;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) return true;
            
        // Arrow keys
        if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN ||
            keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) return true;

        // Numpad keys
        if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9) return true;
        if (keyCode == GLFW.GLFW_KEY_KP_DECIMAL ||
            keyCode == GLFW.GLFW_KEY_KP_DIVIDE ||
            keyCode == GLFW.GLFW_KEY_KP_MULTIPLY ||
            keyCode == GLFW.GLFW_KEY_KP_SUBTRACT ||
            keyCode == GLFW.GLFW_KEY_KP_ADD ||
            keyCode == GLFW.GLFW_KEY_KP_ENTER ||
            keyCode == GLFW.GLFW_KEY_KP_EQUAL) return true;

        // Mouse buttons (shown in Mouse row)
        if (InputUtil.isMouseButtonCode(keyCode)) return true;

        return false;
    }

    
    /**
     * Light-weight data class representing a single keybinding assign to a key.
     */
    private static class KeyAssignment {
        final String commandName;
        final String category;
        final KeyModifier modifier;
        final ModifierSet modifierSet;
        
        KeyAssignment(String commandName, String category, ModifierSet modifierSet) {
            this.commandName = commandName;
            this.category = category;
            this.modifierSet = modifierSet;
            this.modifier = modifierSet.toForgeModifier();
        }
    }

}
