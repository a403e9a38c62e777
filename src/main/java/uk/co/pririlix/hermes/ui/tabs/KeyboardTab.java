/*
 * Coordinates three key-remapping panels: a command list in the left quarter, a visual keyboard in
 * the middle half with a one-line legend below it, and key details in the right quarter. The
 * constructor initializes the shared KeybindManager before the first layout creates the panels,
 * and later layout calls only resize them. Selecting a key or command in one panel updates the
 * selected key in the others. Input is routed by priority and by bounds: RebindController sees
 * keys first, and scrolling either side panel keeps both scroll positions in step.
 */
package uk.co.pririlix.hermes.ui.tabs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscSearchBox;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.ui.premiere.CommandListPanel;
import uk.co.pririlix.hermes.ui.premiere.KeyDetailsPanel;
import uk.co.pririlix.hermes.ui.premiere.RebindController;
import uk.co.pririlix.hermes.ui.premiere.VisualKeyboardPanel;

public final class KeyboardTab {

    /**
     * Fractions of the inner width for the list, keyboard and details columns. They sum to 1, with
     * COLUMN_GAP pixels between adjacent columns.
     */
    private static final float[] COLUMN_RATIOS = { 0.25f, 0.50f, 0.25f };
    private static final int COLUMN_GAP = 6;
    private static final int LEGEND_HEIGHT = 28;
    private static final int LEGEND_GAP = 6;
    private static final int LEGEND_PAD = 4;

    private EscRect bounds = new EscRect(0, 0, 0, 0);
    private EscRect keyboardBodyBounds = new EscRect(0, 0, 0, 0);
    private EscRect legendBounds = new EscRect(0, 0, 0, 0);

    private CommandListPanel commandListPanel;
    private VisualKeyboardPanel keyboardPanel;
    private KeyDetailsPanel keyDetailsPanel;

    public KeyboardTab(EscRect bounds) {
        KeybindManager.getInstance().initialize();
        layout(bounds);
    }

    public void layout(EscRect bounds) {
        this.bounds = bounds;
        EscRect inner = EscLayout.resolve(bounds, EscLayoutSpec.fill(4));
        EscRect[] cols = inner.splitColumns(COLUMN_RATIOS, COLUMN_GAP);

        // Leaves room at the bottom of the middle column for the legend and its gap.
        keyboardBodyBounds = EscLayout.resolve(
                cols[1],
                EscLayoutSpec.fill(EscInsets.of(0, 0, 0, LEGEND_HEIGHT + LEGEND_GAP)));

        // Anchored bottom-left in the middle column and inset LEGEND_PAD on each side, with the
        // width floored at 0. A 200-wide column gives a 192-wide, 28-high legend that fits in the
        // 34 pixels kept free under the keyboard body.
        legendBounds = EscLayout.resolve(
                cols[1],
                EscLayoutSpec.of(
                        EscAnchor.BOTTOM_LEFT,
                        LEGEND_PAD,
                        0,
                        Math.max(0, cols[1].width() - LEGEND_PAD * 2),
                        LEGEND_HEIGHT));

        // A null commandListPanel marks the first layout: all three panels are built and wired
        // once. Later calls only re-lay them out, so selection and scroll state survive a resize.
        if (commandListPanel == null) {
            commandListPanel = new CommandListPanel(cols[0]);
            keyboardPanel = new VisualKeyboardPanel(keyboardBodyBounds);
            keyDetailsPanel = new KeyDetailsPanel(cols[2]);
            wirePanels();
        } else {
            commandListPanel.layout(cols[0]);
            keyboardPanel.layout(keyboardBodyBounds);
            keyDetailsPanel.layout(cols[2]);
        }
    }

    private void wirePanels() {
        // Selecting a key on the keyboard shows that key in the details panel.
        keyboardPanel.setOnKeySelected(() -> keyDetailsPanel.setSelectedKey(keyboardPanel.getSelectedKeyCode()));

        // Selecting a command selects its first binding's key on both the keyboard and the details
        // panel. A command with no bindings clears both with -1, and a null selection leaves them
        // unchanged.
        commandListPanel.setOnKeybindSelected(() -> {
            ModKeybind sel = commandListPanel.getSelectedKeybind();
            if (sel != null && sel.hasBindings()) {
                int keyCode = sel.getBindings().get(0).getKeyCode();
                keyboardPanel.setSelectedKeyCode(keyCode);
                keyDetailsPanel.setSelectedKey(keyCode);
            } else if (sel != null) {
                keyboardPanel.setSelectedKeyCode(-1);
                keyDetailsPanel.setSelectedKey(-1);
            }
        });

        // The method reference makes the details panel read the list's current selection each time
        // it asks.
        keyDetailsPanel.setCommandSupplier(commandListPanel::getSelectedKeybind);
    }

    /**
     * The panels are drawn left to right, and the legend is drawn last so it sits over the middle
     * column's reserved strip.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        commandListPanel.render(graphics, mouseX, mouseY, partialTick);
        keyboardPanel.render(graphics, mouseX, mouseY, partialTick);
        keyDetailsPanel.render(graphics, mouseX, mouseY, partialTick);
        EscText.drawScrollingString(
                graphics,
                Minecraft.getInstance().font,
                "Click a key to view all assigned commands. Multiple assignments shown with split colors.",
                legendBounds.x(),
                legendBounds.y() + 2,
                legendBounds.width(),
                0xFFAAAAAA,
                EscFonts.DEFAULT);
    }

    /**
     * A click inside the list goes to the list first, and a click anywhere else drops the search
     * box's focus. If the list does not consume the click, the keyboard and then the details panel
     * get it. Either of those consuming it also blurs the search, which covers a click inside the
     * list that the list itself ignored.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (commandListPanel.getBounds().contains(mouseX, mouseY)) {
            if (commandListPanel.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        } else {
            commandListPanel.blurSearch();
        }
        if (keyboardPanel.mouseClicked(mouseX, mouseY, button)) {
            commandListPanel.blurSearch();
            return true;
        }
        if (keyDetailsPanel.mouseClicked(mouseX, mouseY, button)) {
            commandListPanel.blurSearch();
            return true;
        }
        return false;
    }

    /**
     * Only the command list receives releases, as it is also the only panel given drags.
     */
    public void mouseReleased(double mouseX, double mouseY, int button) {
        commandListPanel.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * An active rebind capture takes the key first. While search has focus, the search result is
     * returned even when false, so typed keys never reach the keyboard panel. Only after both
     * checks does the keyboard panel get the key.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (RebindController.getInstance().keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (commandListPanel.isSearchInputActive()) {
            return commandListPanel.handleSearchKey(keyCode, scanCode, modifiers);
        }
        return keyboardPanel.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Typed characters and key releases go only to the command list, which owns the search field.
     */
    public boolean charTyped(char codePoint, int modifiers) {
        return commandListPanel.charTyped(codePoint, modifiers);
    }

    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return commandListPanel.keyReleased(keyCode, scanCode, modifiers);
    }

    public boolean isRebinding() {
        return RebindController.getInstance().isCapturing();
    }

    /**
     * Scrolling over the list moves it and copies its scroll percent to the details panel. Over
     * the details panel, it scrolls itself only when its max scroll is above 0 and then pushes its
     * percent to the list. Otherwise the wheel scrolls the list instead. Both branches consume the
     * event.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (commandListPanel.getBounds().contains(mouseX, mouseY)) {
            commandListPanel.mouseScrolled(mouseX, mouseY, delta);
            keyDetailsPanel.syncScrollFrom(commandListPanel.getScrollPercent());
            return true;
        }
        if (keyDetailsPanel.getBounds().contains(mouseX, mouseY)) {
            if (keyDetailsPanel.getMaxScroll() > 0) {
                keyDetailsPanel.mouseScrolled(mouseX, mouseY, delta);
                commandListPanel.syncScrollFrom(keyDetailsPanel.getScrollPercent());
            } else {
                commandListPanel.mouseScrolled(mouseX, mouseY, delta);
                keyDetailsPanel.syncScrollFrom(commandListPanel.getScrollPercent());
            }
            return true;
        }
        return false;
    }

    /**
     * Drags go only to the command list.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return commandListPanel.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public void refreshKeyboardLayout() {
        keyboardPanel.refreshKeyboardLayout();
    }

    /** Bounds of the command list's search box, or an empty rect before the panels exist. */
    public EscRect getCommandSearchBounds() {
        return commandListPanel != null ? commandListPanel.getSearchBounds() : new EscRect(0, 0, 0, 0);
    }

    /** Hands the given search box to the command list panel. */
    public void bindCommandSearch(EscSearchBox searchBox) {
        if (commandListPanel != null) {
            commandListPanel.bindSearchBox(searchBox);
        }
    }

    public boolean isSearchInputActive() {
        return commandListPanel != null && commandListPanel.isSearchInputActive();
    }

    public void blurSearch() {
        if (commandListPanel != null) {
            commandListPanel.blurSearch();
        }
    }
}
