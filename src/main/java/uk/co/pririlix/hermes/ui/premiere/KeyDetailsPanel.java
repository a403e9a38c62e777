/*
 * Shows the keybind commands bound to one selected key code, with Rebind, Unbind and Reset buttons
 * that act on a chosen command. layout turns the panel bounds into fixed sub-rectangles and builds
 * the buttons once. render rebuilds the assignment list each frame by scanning KeybindManager,
 * recomputes the scroll limit, and draws everything clipped to the panel. Scroll position lives in
 * scrollOffset, clamped against the maxScroll of the last render, and is shared with an outside
 * scrollbar as a fraction through getScrollPercent and syncScrollFrom. The button actions target
 * the supplier's command, or else the first sorted assignment, and pass it to RebindController or
 * ModKeybind.
 */
package uk.co.pririlix.hermes.ui.premiere;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscButtons;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.keybind.ModifierSet;
import uk.co.pririlix.hermes.ui.HermesUISettings;
import uk.co.pririlix.hermes.util.InputUtil;

/**
 * Detail panel showing the commands assigned to the selected key.
 *
 * <p>Anchored regions are computed from the panel's bounds in {@link #layout(EscRect)}:
 * header text, scrollable detail list, scrollbar, a stack of three action buttons at the
 * bottom (Rebind / Unbind / Reset to default), and above them the key-capture hint.
 *
 * <p>Vanilla {@link Button} widgets are used for the three action buttons; their bounds are
 * rewritten whenever {@link #layout(EscRect)} is called.
 */
public final class KeyDetailsPanel {

    private static final int PANEL_PAD = 10;
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 4;
    /**
     * Height of the three buttons plus the two gaps between them; the hint, list and scrollbar
     * offsets below are measured from the bottom past this stack.
     */
    private static final int BUTTON_STACK = BUTTON_H * 3 + BUTTON_GAP * 2; // 68
    private static final int BOTTOM_BUTTON_PAD = 4;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int HINT_H = 24;

    private EscRect bounds = new EscRect(0, 0, 0, 0);
    private EscRect innerBounds = new EscRect(0, 0, 0, 0);
    private EscRect headerBounds = new EscRect(0, 0, 0, 0);
    private EscRect listBounds = new EscRect(0, 0, 0, 0);
    private EscRect scrollBounds = new EscRect(0, 0, 0, 0);
    private EscRect hintBounds = new EscRect(0, 0, 0, 0);
    private EscRect promptBounds = new EscRect(0, 0, 0, 0);
    private EscRect rebindBounds = new EscRect(0, 0, 0, 0);
    private EscRect unbindBounds = new EscRect(0, 0, 0, 0);
    private EscRect resetBounds = new EscRect(0, 0, 0, 0);

    /**
     * -1 means no key is selected: render then shows only the prompt and disables all three
     * buttons.
     */
    private int selectedKeyCode = -1;
    /**
     * Supplies the command picked elsewhere; the default returns null so effectiveCommand falls
     * back to the key's first assignment.
     */
    private Supplier<ModKeybind> commandSupplier = () -> null;

    /**
     * Pixels scrolled down the list; always clamped into 0..maxScroll before use.
     */
    private int scrollOffset;
    /**
     * Set in render as total content height minus list height, so it is zero until a key with more
     * entries than fit has been drawn.
     */
    private int maxScroll;

    private Button rebindButton;
    private Button unbindButton;
    private Button resetButton;

    public KeyDetailsPanel(EscRect bounds) {
        // Must run in the constructor: render, mouseClicked and setButtonsActive use the buttons
        // without null checks, and layout is what creates them.
        layout(bounds);
    }

    /**
     * Lays out inner regions, creating the three action {@link Button} widgets on first call
     * and repositioning them afterwards.
     */
    public void layout(EscRect bounds) {
        this.bounds = bounds;
        this.innerBounds = EscLayout.resolve(bounds, EscLayoutSpec.fill(PANEL_PAD));

        this.headerBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.stretchH(0, 18, EscInsets.ZERO));

        // Bottom-anchored buttons.
        this.resetBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 0, -BOTTOM_BUTTON_PAD,
                        innerBounds.width(), BUTTON_H));
        // Buttons are spaced 24 px apart upward from a 4 px bottom pad: reset sits 4 px up, unbind
        // 4+20+4 = 28 px, rebind 4+68-20 = 52 px.
        this.unbindBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 0, -(BOTTOM_BUTTON_PAD + BUTTON_H + BUTTON_GAP),
                        innerBounds.width(), BUTTON_H));
        this.rebindBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 0, -(BOTTOM_BUTTON_PAD + BUTTON_STACK - BUTTON_H),
                        innerBounds.width(), BUTTON_H));

        // The hint strip ends a gap above the button stack: 4+68+4+24 = 100 px above the inner
        // bottom.
        this.hintBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 0,
                        -(BOTTOM_BUTTON_PAD + BUTTON_STACK + BUTTON_GAP + HINT_H),
                        innerBounds.width(), HINT_H));

        // The 30 px top inset leaves room for the header and the column label; the right inset of
        // 8+4 keeps text off the scrollbar, and the bottom inset of 4+68+4+24+4 = 104 clears the
        // hint and buttons.
        this.listBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.fill(EscInsets.of(0, 30, SCROLLBAR_WIDTH + 4, BOTTOM_BUTTON_PAD + BUTTON_STACK + BUTTON_GAP + HINT_H + BUTTON_GAP)));
        // The track height, inner height minus 30, 4, 68, 24 and 8, equals the inner height minus
        // 134, the same span as the list between its 30 and 104 insets.
        this.scrollBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.of(EscAnchor.TOP_RIGHT, -SCROLLBAR_WIDTH, 30,
                        SCROLLBAR_WIDTH,
                        Math.max(0, innerBounds.height() - 30 - BUTTON_GAP - BUTTON_STACK - HINT_H - 8)));

        this.promptBounds = EscLayout.resolve(innerBounds,
                EscLayoutSpec.fill(EscInsets.of(0, 28, 0, 108)));

        // Buttons are built on the first call only, with handlers bound to this panel; later calls
        // just move them so the same widget instances persist.
        if (rebindButton == null) {
            rebindButton = EscButtons.button(EscText.literal("Rebind"), rebindBounds.x(), rebindBounds.y(),
                    rebindBounds.width(), BUTTON_H, b -> onRebind());
            unbindButton = EscButtons.button(EscText.literal("Unbind"), unbindBounds.x(), unbindBounds.y(),
                    unbindBounds.width(), BUTTON_H, b -> onUnbind());
            resetButton = EscButtons.button(EscText.literal("Reset to default"), resetBounds.x(), resetBounds.y(),
                    resetBounds.width(), BUTTON_H, b -> onReset());
        } else {
            layoutWidget(rebindButton, rebindBounds);
            layoutWidget(unbindButton, unbindBounds);
            layoutWidget(resetButton, resetBounds);
        }
    }

    /**
     * Only position and width change; height stays BUTTON_H from creation.
     */
    private static void layoutWidget(Button button, EscRect rect) {
        button.setX(rect.x());
        button.setY(rect.y());
        button.setWidth(rect.width());
    }

    public EscRect getBounds() {
        return bounds;
    }

    public void setCommandSupplier(Supplier<ModKeybind> commandSupplier) {
        // A null supplier is replaced so commandSupplier.get() can always be called.
        this.commandSupplier = commandSupplier != null ? commandSupplier : () -> null;
    }

    public void setSelectedKey(int keyCode) {
        // Scroll is reset only when a different key is chosen; reselecting the same key keeps the
        // current position.
        if (this.selectedKeyCode != keyCode) {
            this.scrollOffset = 0;
        }
        this.selectedKeyCode = keyCode;
    }

    public int getMaxScroll() {
        return maxScroll;
    }

    public double getScrollPercent() {
        // The guard avoids dividing by zero; e.g. offset 30 with maxScroll 120 gives 0.25.
        return maxScroll <= 0 ? 0.0 : (double) scrollOffset / maxScroll;
    }

    public void syncScrollFrom(double percent) {
        // Uses the maxScroll from the last render, e.g. 0.5 with maxScroll 90 gives 45; the clamp
        // absorbs percents outside 0..1.
        scrollOffset = (int) (percent * maxScroll);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        EscPanel.fill(graphics, bounds, 0xFF2B2B2B);
        EscPanel.border(graphics, bounds, 0xFF555555, 1);

        Font font = Minecraft.getInstance().font;

        // Re-apply current bounds to the buttons in case the panel was resized since last call.
        layoutWidget(rebindButton, rebindBounds);
        layoutWidget(unbindButton, unbindBounds);
        layoutWidget(resetButton, resetBounds);

        // Clips all drawing to the panel; the outer finally disables this scissor on every path,
        // including the early returns.
        graphics.enableScissor(bounds.x(), bounds.y(), bounds.right(), bounds.bottom());
        try {
            if (selectedKeyCode == -1) {
                EscText.drawWrapped(graphics, font,
                        "Click a key to view details",
                        promptBounds.x(), promptBounds.y(), promptBounds.width(), 0xFF888888, EscFonts.DEFAULT);
                renderCaptureHint(graphics, font);
                setButtonsActive(false, false, false);
                renderButtons(graphics, mouseX, mouseY, partialTick);
                return;
            }

            ModKeybind cmd = effectiveCommand();
            // Rebind is off while a capture is running so a second capture cannot start, Unbind
            // needs existing bindings, and Reset only needs a command.
            setButtonsActive(cmd != null && !RebindController.getInstance().isCapturing(),
                    cmd != null && cmd.hasBindings(),
                    cmd != null);

            String keyName = InputUtil.getKeyName(selectedKeyCode);
            // Rebuilt from the manager every frame, so changes from rebinding show up without a
            // refresh call.
            List<KeyAssignmentInfo> assignments = getKeyAssignments(selectedKeyCode);

            String header = "Key: " + keyName;
            // Yields headers such as "Key: X (no assignments)" or "Key: X (3 commands assigned)".
            if (assignments.isEmpty()) {
                header += " (no assignments)";
            } else if (assignments.size() > 1) {
                header += " (" + assignments.size() + " commands assigned)";
            } else {
                header += " (1 command assigned)";
            }
            EscText.drawComponent(graphics, font, EscText.literal(header), headerBounds.x(), headerBounds.y(), 0xFFFFFF, false, EscFonts.DEFAULT);

            // With nothing assigned the list, column label and scrollbar are skipped entirely.
            if (assignments.isEmpty()) {
                EscText.drawWrapped(graphics, font, "This key is not assigned.",
                        promptBounds.x(), promptBounds.y(), promptBounds.width(), 0xFF888888, EscFonts.DEFAULT);
                renderCaptureHint(graphics, font);
                renderButtons(graphics, mouseX, mouseY, partialTick);
                return;
            }

            boolean showMods = HermesUISettings.getInstance().isShowModifiers();
            // The label sits 18 px and the separator 6 px above the list top, both inside its 30
            // px top inset.
            EscText.drawComponent(graphics, font, EscText.literal("Command"), listBounds.x(), listBounds.y() - 18, 0xFFAAAAAA, false, EscFonts.DEFAULT);
            EscPanel.fill(graphics, new EscRect(listBounds.x(), listBounds.y() - 6, listBounds.width(), 1), 0xFF555555);

            // These heights must match the drawing loop below: 30 px per entry plus 12 when a
            // modifier line is shown, e.g. one plain and one modified entry give 30 + 42 = 72.
            int totalContentHeight = 0;
            for (KeyAssignmentInfo assignment : assignments) {
                int entryHeight = 30;
                if (showMods && !assignment.modifierSet.isEmpty()) {
                    entryHeight += 12;
                }
                totalContentHeight += entryHeight;
            }

            int listHeight = listBounds.height();
            // E.g. content 72 in a 50 px list gives maxScroll 22; the offset is re-clamped since
            // the list may have shrunk or the settings changed.
            maxScroll = Math.max(0, totalContentHeight - listHeight);
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));

            // A second clip, limited to the list, so entries scrolled past its edges are cut off;
            // it is disabled in the inner finally before the scrollbar is drawn.
            graphics.enableScissor(listBounds.x(), listBounds.y(), listBounds.right(), listBounds.bottom());
            try {
                // All entries shift up by the scroll offset; those outside the list are still
                // drawn but clipped.
                int entryY = listBounds.y() - scrollOffset;
                for (KeyAssignmentInfo assignment : assignments) {
                    int currentY = entryY;
                    int entryHeight = 30;

                    if (showMods && !assignment.modifierSet.isEmpty()) {
                        EscText.drawComponent(graphics, font, EscText.literal(assignment.modifierSet.toString()),
                                listBounds.x(), currentY, 0xFFAAAAAA, false, EscFonts.DEFAULT);
                        currentY += 12;
                        entryHeight += 12;
                    }

                    EscText.drawComponent(graphics, font, EscText.literal(assignment.commandName),
                            listBounds.x(), currentY, 0xFFFFFF, false, EscFonts.DEFAULT);
                    currentY += 10;
                    String displayCategory = assignment.category;
                    // Category strings that are translation keys under key.categories. are shown
                    // translated; any other category is shown as stored.
                    if (displayCategory.startsWith("key.categories.")) {
                        displayCategory = Component.translatable(displayCategory).getString();
                    }
                    EscText.drawComponent(graphics, font, EscText.literal("(" + displayCategory + ")"),
                            listBounds.x(), currentY, 0xFF888888, false, EscFonts.DEFAULT);
                    entryY += entryHeight;
                }
            } finally {
                graphics.disableScissor();
            }

            // Thumb size follows the visible fraction: track 100, list 50, content 72 gives 69 px;
            // offset 11 of 22 puts it (100-69)*0.5 = 15 px down. The 20 px minimum keeps it
            // clickable for long lists.
            if (maxScroll > 0 && listHeight > 0) {
                EscPanel.fill(graphics, scrollBounds, 0xFF1E1E1E);
                double scrollRatio = (double) scrollOffset / maxScroll;
                int thumbHeight = Math.max(20, (int) (scrollBounds.height() * ((double) listHeight / totalContentHeight)));
                int thumbY = scrollBounds.y() + (int) ((scrollBounds.height() - thumbHeight) * scrollRatio);
                EscPanel.fill(graphics, new EscRect(scrollBounds.x(), thumbY, scrollBounds.width(), thumbHeight),
                        0xFF555555);
            }

            renderCaptureHint(graphics, font);
            renderButtons(graphics, mouseX, mouseY, partialTick);
        } finally {
            graphics.disableScissor();
        }
    }

    private void setButtonsActive(boolean rebind, boolean unbind, boolean reset) {
        rebindButton.active = rebind;
        unbindButton.active = unbind;
        resetButton.active = reset;
    }

    private void renderButtons(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        rebindButton.render(graphics, mouseX, mouseY, partialTick);
        unbindButton.render(graphics, mouseX, mouseY, partialTick);
        resetButton.render(graphics, mouseX, mouseY, partialTick);
    }

    private void renderCaptureHint(GuiGraphics graphics, Font font) {
        // Drawn only while RebindController is capturing a key; otherwise the strip stays empty.
        if (!RebindController.getInstance().isCapturing()) {
            return;
        }
        EscText.drawWrapped(graphics, font,
                "Capturing\u2026 ESC cancels. Delete/Backspace clears the binding.",
                hintBounds.x(), hintBounds.y(), hintBounds.width(), 0xFFFFCC66, EscFonts.DEFAULT);
    }

    /**
     * Clicks go to the buttons in order and stop at the first that handles them; inactive vanilla
     * buttons do not respond.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (rebindButton.mouseClicked(mouseX, mouseY, button)) return true;
        if (unbindButton.mouseClicked(mouseX, mouseY, button)) return true;
        if (resetButton.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Returning false lets the caller use the event; each unit of delta moves 3 px, and
        // positive delta scrolls up.
        if (selectedKeyCode == -1 || maxScroll <= 0) return false;
        if (!listBounds.contains(mouseX, mouseY)) return false;
        scrollOffset -= (int) (delta * 3);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
        return true;
    }

    // --- Internal helpers ----------------------------------------------------------------

    private ModKeybind effectiveCommand() {
        // The supplier's choice wins; otherwise the first sorted assignment is used, which is an
        // unmodified binding whenever one exists.
        ModKeybind fromList = commandSupplier.get();
        if (fromList != null) return fromList;
        List<KeyAssignmentInfo> list = getKeyAssignments(selectedKeyCode);
        return list.isEmpty() ? null : list.get(0).keybind;
    }

    private void onRebind() {
        ModKeybind cmd = effectiveCommand();
        if (cmd == null) return;
        RebindController.getInstance().startCapture(cmd);
    }

    private void onUnbind() {
        ModKeybind cmd = effectiveCommand();
        // The Unbind button is enabled only when this command exists and has bindings.
        RebindController.unbind(cmd);
    }

    private void onReset() {
        ModKeybind cmd = effectiveCommand();
        if (cmd == null) return;
        // Restores the command's original bindings, then has RebindController apply them and
        // recheck.
        cmd.resetToOriginal();
        RebindController.applyAndRecheck();
    }

    private List<KeyAssignmentInfo> getKeyAssignments(int keyCode) {
        List<KeyAssignmentInfo> assignments = new ArrayList<>();
        KeybindManager manager = KeybindManager.getInstance();

        // Loads the keybinds on demand if the manager has none yet.
        if (manager.getAllKeybinds().isEmpty()) {
            manager.initialize();
        }

        // Both the selected key and each binding go through the same normalization, so codes the
        // helper treats as equal match.
        int normalizedSelected = InputUtil.normalizeKeyCodeForComparison(keyCode);

        for (ModKeybind keybind : manager.getAllKeybinds()) {
            if (!keybind.hasBindings()) continue;
            // One row per matching binding, so a command bound to this key twice with different
            // modifiers appears twice.
            for (ModKeybind.KeyBinding binding : keybind.getBindings()) {
                int normalizedBinding = InputUtil.normalizeKeyCodeForComparison(binding.getKeyCode());
                if (normalizedBinding == normalizedSelected) {
                    KeyMapping original = keybind.getOriginalKeyMapping();
                    // Prefers the translated name of the underlying vanilla mapping, falling back
                    // to the keybind's own display name.
                    String displayName = original != null ? Component.translatable(original.getName()).getString() : keybind.getDisplayName();
                    assignments.add(new KeyAssignmentInfo(keybind, displayName, keybind.getCategory(), binding.getModifierSet()));
                }
            }
        }

        // Bindings without modifiers come first, the rest are ordered by their modifier text;
        // List.sort is stable, so ties keep the manager's order.
        assignments.sort((a, b) -> {
            if (a.modifierSet.isEmpty() && !b.modifierSet.isEmpty()) return -1;
            if (!a.modifierSet.isEmpty() && b.modifierSet.isEmpty()) return 1;
            return a.modifierSet.toString().compareTo(b.modifierSet.toString());
        });

        return assignments;
    }

    /**
     * One list row: the command, its shown name and category, and the modifiers of the matching
     * binding.
     */
    private static final class KeyAssignmentInfo {
        final ModKeybind keybind;
        final String commandName;
        final String category;
        final ModifierSet modifierSet;

        KeyAssignmentInfo(ModKeybind keybind, String commandName, String category, ModifierSet modifierSet) {
            this.keybind = keybind;
            this.commandName = commandName;
            this.category = category;
            this.modifierSet = modifierSet;
        }
    }
}
