/*
 * Settings screen with a back button and three tabs (General, Keyboard, Controller), whose content
 * objects draw themselves and receive input forwarded from this screen. buildLayout computes every
 * rectangle from the content area, creates the buttons and tabs, and hands one search box to the
 * keyboard tab; switchTab then changes which tab is drawn and fed events. Input handlers pass
 * events to the active tab and fall back to the base screen, and Escape is handled here so it
 * returns to the parent screen. currentTab is the one piece of state read by render, the input
 * handlers and the button states.
 */
package uk.co.pririlix.hermes.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscOwnsBackNav;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscScreen;
import uk.co.pririlix.extraspecial.esc.ui.EscSearchBox;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.extraspecial.esc.ui.EscUiStyle;
import uk.co.pririlix.hermes.ui.tabs.ControllerTab;
import uk.co.pririlix.hermes.ui.tabs.GeneralTab;
import uk.co.pririlix.hermes.ui.tabs.KeyboardTab;

public class HermesSettingsScreen extends EscScreen implements EscOwnsBackNav {
    private static final Component TITLE = Component.literal("Hermes");
    private static final EscUiStyle HERMES_STYLE = EscUiStyle.active("hermes");
    private static final int TAB_BUTTON_HEIGHT = 20;
    private static final int TAB_WIDTH = 90;
    private static final int TAB_SPACING = 5;
    private static final int BACK_BUTTON_WIDTH = 70;
    private static final int BACK_TAB_GAP = 8;

    private final Screen parentScreen;
    /**
     * These start as zero-size rectangles so they are never null before buildLayout assigns them.
     */
    private EscRect tabContentBounds = new EscRect(0, 0, 0, 0);
    private EscRect tabGroupBounds = new EscRect(0, 0, 0, 0);
    private EscRect titleBounds = new EscRect(0, 0, 0, 0);
    private boolean showTitle;

    public enum Tab {
        GENERAL,
        KEYBOARD,
        CONTROLLER
    }

    /**
     * setInitialTab only sets this field; buttons and tab visibility follow it at the next
     * buildLayout, so it should be called before the screen is built.
     */
    private Tab currentTab = Tab.GENERAL;

    private GeneralTab generalTab;
    private KeyboardTab keyboardTab;
    private ControllerTab controllerTab;
    private Button backButton;
    private Button generalTabButton;
    private Button keyboardTabButton;
    private Button controllerTabButton;
    private EscSearchBox commandSearchBox;

    public HermesSettingsScreen(Screen parentScreen) {
        super(TITLE, HERMES_STYLE);
        this.parentScreen = parentScreen;
    }

    public void setInitialTab(Tab tab) {
        this.currentTab = tab;
    }

    @Override
    protected void buildLayout() {
        EscRect top = contentRect();
        backButton = addAnchoredButton(
            EscText.literal("← Back"),
            top,
            EscLayoutSpec.of(EscAnchor.TOP_LEFT, 0, 0, BACK_BUTTON_WIDTH, TAB_BUTTON_HEIGHT),
            b -> onBack()
        );

        // Three 90-pixel tabs with two 5-pixel gaps: 90*3 + 5*2 = 280 pixels.
        int totalTabsWidth = (TAB_WIDTH * 3) + (TAB_SPACING * 2);
        EscRect tabStrip = EscLayout.resolve(top, EscLayoutSpec.stretchH(0, TAB_BUTTON_HEIGHT, EscInsets.ZERO));
        tabGroupBounds = EscLayout.resolve(
            tabStrip,
            EscLayoutSpec.of(EscAnchor.TOP_CENTER, 0, 0, totalTabsWidth, TAB_BUTTON_HEIGHT)
        );
        // Space kept for the back button plus its gap, 70 + 8 = 78 pixels wide, at the left of the
        // tab strip.
        EscRect backReserve = EscLayout.resolve(
            tabStrip,
            EscLayoutSpec.of(EscAnchor.TOP_LEFT, 0, 0, BACK_BUTTON_WIDTH + BACK_TAB_GAP, TAB_BUTTON_HEIGHT)
        );
        // Keep the tab group clear of the back button on narrow screens
        if (tabGroupBounds.x() < backReserve.right()) {
            // The group keeps its 280 width and only moves right. Example: a group starting at x
            // 60, next to a reserve ending at 78, moves to x 78.
            tabGroupBounds = new EscRect(backReserve.right(), tabGroupBounds.y(), totalTabsWidth, TAB_BUTTON_HEIGHT);
        }

        // Equal weights give the three tab buttons equal widths, separated by TAB_SPACING.
        EscRect[] tabRects = tabGroupBounds.splitColumns(new float[]{1f, 1f, 1f}, TAB_SPACING);
        generalTabButton = addButton(EscText.literal("General"), tabRects[0], b -> switchTab(Tab.GENERAL));
        keyboardTabButton = addButton(EscText.literal("Keyboard"), tabRects[1], b -> switchTab(Tab.KEYBOARD));
        controllerTabButton = addButton(EscText.literal("Controller"), tabRects[2], b -> switchTab(Tab.CONTROLLER));

        // The TAB_BUTTON_HEIGHT + 4 inset, 24 pixels, keeps tab content clear of the tab row.
        tabContentBounds = EscLayout.resolve(top,
            EscLayoutSpec.fill(EscInsets.of(0, TAB_BUTTON_HEIGHT + 4, 0, 4)));

        int titleW = font.width(TITLE);
        // The title sits 4 pixels right of the back reserve, at an offset of 70 + 8 + 4 = 82 from
        // the strip's left.
        titleBounds = EscLayout.resolve(tabStrip,
            EscLayoutSpec.of(EscAnchor.TOP_LEFT, BACK_BUTTON_WIDTH + BACK_TAB_GAP + 4, 0, titleW, TAB_BUTTON_HEIGHT));
        // Only draw the title when it fits between the back button and the tabs
        showTitle = titleBounds.right() + 6 <= tabGroupBounds.x();

        // The general and controller tabs are rebuilt on every layout pass, while the keyboard tab
        // is created once and only re-laid-out afterward, so its state survives a rebuild.
        generalTab = new GeneralTab(tabContentBounds);
        // The general tab's widgets are registered through addRenderableWidget, so the base screen
        // draws them and routes input to them.
        generalTab.init(this, this::addRenderableWidget);
        if (keyboardTab == null) {
            keyboardTab = new KeyboardTab(tabContentBounds);
        } else {
            keyboardTab.layout(tabContentBounds);
        }
        controllerTab = new ControllerTab(tabContentBounds);

        // The keyboard layout is refreshed before the search box is added, because the box takes
        // its bounds from getCommandSearchBounds.
        keyboardTab.refreshKeyboardLayout();
        commandSearchBox = addSearchBox(
            keyboardTab.getCommandSearchBounds(),
            Component.literal("Search commands..."),
            Component.literal("Search by name, key, mod, or category")
        );
        // The box is added to this screen but bound to the keyboard tab, and it is hidden unless
        // that tab is current.
        keyboardTab.bindCommandSearch(commandSearchBox);
        commandSearchBox.visible = currentTab == Tab.KEYBOARD;

        // Button states and general-tab visibility are synced again, because a rebuild recreates
        // the buttons and the general tab from currentTab.
        updateTabButtons();
        if (generalTab != null) {
            generalTab.setVisible(currentTab == Tab.GENERAL);
        }
    }

    /**
     * The keyboard and controller tabs need no visibility toggle, because only render and the
     * input handlers below reach them. The search box is blurred whenever the keyboard tab is
     * left.
     */
    private void switchTab(Tab tab) {
        currentTab = tab;
        updateTabButtons();
        if (generalTab != null) {
            generalTab.setVisible(currentTab == Tab.GENERAL);
        }
        if (commandSearchBox != null) {
            commandSearchBox.visible = currentTab == Tab.KEYBOARD;
            if (currentTab != Tab.KEYBOARD) {
                keyboardTab.blurSearch();
            }
        }
    }

    /**
     * The current tab's button is made inactive, which marks it as selected and ignores clicks on
     * it; the other two stay active.
     */
    private void updateTabButtons() {
        generalTabButton.active = currentTab != Tab.GENERAL;
        keyboardTabButton.active = currentTab != Tab.KEYBOARD;
        controllerTabButton.active = currentTab != Tab.CONTROLLER;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, title, active tab content, and then super.render draws the
        // registered widgets on top.
        renderBackground(graphics, mouseX, mouseY, partialTick);

        if (showTitle) {
            int titleY = titleBounds.y() + (titleBounds.height() - font.lineHeight) / 2;
            EscText.drawComponent(graphics, font, TITLE, titleBounds.x(), titleY, 0xFFFFFFFF, false);
        }

        switch (currentTab) {
            case GENERAL -> {
                if (generalTab != null) {
                    generalTab.render(graphics, mouseX, mouseY, partialTick);
                }
            }
            case KEYBOARD -> keyboardTab.render(graphics, mouseX, mouseY, partialTick);
            case CONTROLLER -> controllerTab.render(graphics, mouseX, mouseY, partialTick);
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Click priority differs by tab. The general and controller tabs see a click before the
        // screen's widgets, while on the keyboard tab the widgets, including the search box, go
        // first and the tab gets the click only if none took it.
        return switch (currentTab) {
            case GENERAL -> (generalTab != null && generalTab.mouseClicked(mouseX, mouseY, button))
                || super.mouseClicked(mouseX, mouseY, button);
            case KEYBOARD -> super.mouseClicked(mouseX, mouseY, button)
                || keyboardTab.mouseClicked(mouseX, mouseY, button);
            case CONTROLLER -> controllerTab.mouseClicked(mouseX, mouseY, button)
                || super.mouseClicked(mouseX, mouseY, button);
        };
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (currentTab == Tab.KEYBOARD) {
            // The keyboard tab is told of every release while it is current, but its result is
            // ignored and the base screen still handles the release.
            keyboardTab.mouseReleased(mouseX, mouseY, button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (currentTab == Tab.KEYBOARD && keyboardTab.mouseScrolled(mouseX, mouseY, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (currentTab == Tab.KEYBOARD && keyboardTab.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape has three meanings on the keyboard tab, checked in order: leave an active search
        // input, pass through to the tab while rebinding, and only otherwise fall through to going
        // back.
        if (currentTab == Tab.KEYBOARD && keyboardTab != null) {
            if (keyboardTab.isSearchInputActive() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
                keyboardTab.blurSearch();
                return true;
            }
            // While rebinding, Escape is forwarded and consumed whatever the tab returns, so it
            // never reaches onBack below.
            if (keyboardTab.isRebinding() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
                keyboardTab.keyPressed(keyCode, scanCode, modifiers);
                return true;
            }
            if (keyboardTab.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        if (currentTab == Tab.CONTROLLER) {
            if (controllerTab.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        // Escape not taken by a tab returns to the parent screen through onBack, instead of the
        // base screen's own Escape handling.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onBack();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (currentTab == Tab.KEYBOARD && keyboardTab.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (currentTab == Tab.KEYBOARD && keyboardTab.keyReleased(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    /**
     * Without a parent screen or a client instance, this falls back to onClose.
     */
    private void onBack() {
        if (parentScreen != null && minecraft != null) {
            minecraft.setScreen(parentScreen);
        } else {
            onClose();
        }
    }
}
