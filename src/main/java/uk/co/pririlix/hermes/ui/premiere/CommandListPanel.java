/*
 * Shows mod keybinds as a searchable command browser, grouped under category header rows in a
 * scroll list, with a hand-drawn scrollbar and a footer line. layout derives every sub-rectangle
 * from the panel bounds and then calls rebuildFilter. rebuildFilter reads all keybinds from
 * KeybindManager, keeps those matching the search query, groups them by translated category in a
 * TreeMap and sorts each group by name. The search box is optional and is attached after
 * construction through bindSearchBox. Its edits reach the filter through onSearchTextChanged,
 * while setSearchQuery writes into the box silently. Mouse clicks map to rows by row height and
 * scroll offset: a left click selects a row and fires onKeybindSelected, and a right click unbinds
 * it.
 */
package uk.co.pririlix.hermes.ui.premiere;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayout;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscSearchBox;
import uk.co.pririlix.extraspecial.esc.ui.EscSimpleScrollList;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.extraspecial.esc.ui.EscUiStyle;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.util.InputUtil;

/**
 * Command browser: {@link EscSearchBox} + ESC simple scroll list (category headers + rows).
 */
public final class CommandListPanel {

	/* ── layout / chrome ──────────────────────────────────────────────────── */
	private static final int PANEL_PAD = 4;
	/**
	 * Height of the strip that shows "Commands (n)", placed between the search box and the list.
	 */
	private static final int LIST_HEADER_H = 18;
	private static final int NAME_BIND_GAP = 8;
	private static final int ROW_PAD = 4;
	private static final int HEADER_BG = 0xFF1B1B1B;
	private static final int HEADER_FG = 0xFF999999;
	private static final int FOOTER_HEIGHT = 18;
	private static final int SCROLLBAR_WIDTH = 8;
	private static final int SCROLLBAR_GAP = 2;

	/* ── runtime ──────────────────────────────────────────────────────────── */
	private static final EscUiStyle LIST_STYLE = EscUiStyle.active("hermes");

	/**
	 * The row height this style reports is also used by mouseClicked to hit-test rows, so it must
	 * be the same style the list is built with.
	 */
	private final EscUiStyle style = LIST_STYLE;
	/**
	 * Holds the rows built by rebuildFilter, and draws them through the renderRow callback passed
	 * to its constructor.
	 */
	private final EscSimpleScrollList<HermesCommandRow> list;
	private EscRect panelBounds = new EscRect(0, 0, 0, 0);
	private EscRect searchBounds = new EscRect(0, 0, 0, 0);
	private EscRect listHeaderBounds = new EscRect(0, 0, 0, 0);
	private EscRect listBounds = new EscRect(0, 0, 0, 0);
	private EscRect scrollbarBounds = new EscRect(0, 0, 0, 0);
	private EscRect footerBounds = new EscRect(0, 0, 0, 0);
	/**
	 * Stays null until bindSearchBox is called, so every use checks for null first.
	 */
	private EscSearchBox searchBox;
	/**
	 * Never null, because every writer maps null to the empty string.
	 */
	private String searchQuery = "";
	/**
	 * True only while syncSearchBoxTextSilently runs, so that any responder callback from setValue
	 * returns early instead of re-filtering.
	 */
	private boolean suppressSearchResponder;

	/**
	 * Defaults to a no-op so that mouseClicked can run it without a null check, and the setter
	 * keeps it non-null.
	 */
	private Runnable onKeybindSelected = () -> {
	};

	/**
	 * Compared by identity in renderRow to pick the highlight colour.
	 */
	private HermesCommandRow selectedRow;
	private boolean draggingScrollbar;
	/**
	 * dragStartY and dragStartScroll are re-based on every drag event, so each event applies only
	 * the movement since the last one.
	 */
	private int dragStartY;
	private double dragStartScroll;

	/**
	 * Set by rebuildFilter, and also bumped by a right-click unbind so the footer updates before
	 * the next rebuild.
	 */
	private int unboundCount;
	private int totalShownCommands;
	private int searchHeight;

	public CommandListPanel(EscRect bounds) {
		this.searchHeight = EscSearchBox.recommendedHeight(Minecraft.getInstance().font);
		// The lambda forwards to renderRow so that row drawing can read panel state such as
		// selectedRow.
		this.list = new EscSimpleScrollList<>(style, (graphics, row, index, left, top, w, h, mouseX, mouseY, hovered, partialTick) ->
			renderRow(graphics, row, index, left, top, w, h, mouseX, mouseY, hovered, partialTick));
		// layout also runs rebuildFilter, so construction already fills the list and may
		// initialise KeybindManager.
		layout(bounds);
	}

	public void layout(EscRect bounds) {
		this.panelBounds = bounds;
		// inner is the origin for every offset below; the sections are stacked inside it.
		EscRect inner = EscLayout.resolve(bounds, EscLayoutSpec.fill(PANEL_PAD));

		searchHeight = EscSearchBox.recommendedHeight(Minecraft.getInstance().font);
		this.searchBounds = EscLayout.resolve(inner, EscLayoutSpec.stretchH(0, searchHeight, EscInsets.ZERO));
		// The header starts PANEL_PAD below the search box.
		this.listHeaderBounds = EscLayout.resolve(inner, EscLayoutSpec.of(EscAnchor.TOP_LEFT, 0, searchHeight + PANEL_PAD, inner.width(), LIST_HEADER_H));
		this.footerBounds = EscLayout.resolve(inner, EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 0, 0, inner.width(), FOOTER_HEIGHT));

		// Example: with searchHeight 20, the list starts 20 + 4 + 18 + 2 = 44 px below the top of
		// inner.
		int listTop = searchHeight + PANEL_PAD + LIST_HEADER_H + SCROLLBAR_GAP;
		int listBottomPad = SCROLLBAR_GAP + FOOTER_HEIGHT;
		// The right inset leaves a strip for the scrollbar, and the bottom inset leaves room for
		// the footer.
		this.listBounds = EscLayout.resolve(inner, EscLayoutSpec.fill(EscInsets.of(0, listTop, SCROLLBAR_WIDTH + SCROLLBAR_GAP, listBottomPad)));
		// The scrollbar spans the same vertical range as the list; Math.max keeps its height at
		// zero rather than negative when inner is too short.
		this.scrollbarBounds = EscLayout.resolve(inner, EscLayoutSpec.of(
			EscAnchor.TOP_RIGHT, 0, listTop, SCROLLBAR_WIDTH, Math.max(0, inner.height() - listTop - listBottomPad)));

		if (searchBox != null) {
			searchBox.layout(searchBounds);
		}
		// The viewport is set before rebuildFilter so the list works with the new size.
		list.setViewport(listBounds);
		rebuildFilter();
	}

	public EscRect getSearchBounds() {
		return searchBounds;
	}

	public void bindSearchBox(EscSearchBox box) {
		this.searchBox = box;
		if (box != null) {
			// The responder is attached first and the stored query is then written silently, so
			// the box shows the current query without running the filter again.
			box.setResponder(this::onSearchTextChanged);
			syncSearchBoxTextSilently(searchQuery);
			box.layout(searchBounds);
		}
	}

	public EscSearchBox getSearchBox() {
		return searchBox;
	}

	private void syncSearchBoxTextSilently(String text) {
		if (searchBox == null) {
			return;
		}
		suppressSearchResponder = true;
		try {
			searchBox.setValue(text == null ? "" : text);
		} finally {
			suppressSearchResponder = false;
		}
	}

	public void setOnKeybindSelected(Runnable onKeybindSelected) {
		// A null argument is replaced by a no-op, keeping the field's non-null rule.
		this.onKeybindSelected = onKeybindSelected != null ? onKeybindSelected : () -> {
		};
	}

	public Runnable getOnKeybindSelected() {
		return onKeybindSelected;
	}

	public ModKeybind getSelectedKeybind() {
		return selectedRow == null ? null : selectedRow.keybind();
	}

	public void setSearchQuery(String query) {
		this.searchQuery = query == null ? "" : query;
		// The box is updated silently and the filter is rebuilt once, directly.
		syncSearchBoxTextSilently(searchQuery);
		rebuildFilter();
	}

	public boolean isSearchInputActive() {
		return searchBox != null && searchBox.isFocused();
	}

	public boolean isSearchBoxFocused() {
		return isSearchInputActive();
	}

	public void focusSearch() {
		if (searchBox != null) {
			searchBox.setFocused(true);
		}
	}

	public void blurSearch() {
		if (searchBox != null) {
			searchBox.setFocused(false);
		}
		// Also clears the screen's focused child, so the screen stops treating the box as focused.
		Screen screen = Minecraft.getInstance().screen;
		if (screen != null) {
			screen.setFocused(null);
		}
	}

	public boolean handleSearchKey(int keyCode, int scanCode, int modifiers) {
		if (searchBox == null) {
			blurSearch();
			return false;
		}
		// Enter and Escape both blur the search and report the key as consumed, so the caller does
		// not also act on them.
		if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
			blurSearch();
			return true;
		}
		if (keyCode == InputConstants.KEY_ESCAPE) {
			blurSearch();
			return true;
		}
		// Any other key goes to the box; the box's result is ignored and the key is always
		// reported as consumed.
		searchBox.keyPressed(keyCode, scanCode, modifiers);
		return true;
	}

	public EscRect getBounds() {
		return panelBounds;
	}

	public boolean isRebinding() {
		return RebindController.getInstance().isCapturing();
	}

	private void onSearchTextChanged(String query) {
		if (suppressSearchResponder) {
			return;
		}
		String next = query == null ? "" : query;
		this.searchQuery = next;
		rebuildFilter();
		// Clearing the text drops focus from the search box.
		if (next.isEmpty()) {
			blurSearch();
		}
	}

	public double getScrollPercent() {
		return list.scrollPercent();
	}

	public void syncScrollFrom(double percent) {
		list.setScrollPercent(percent);
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		EscPanel.fill(graphics, panelBounds, 0xFF1E1E1E);
		EscPanel.border(graphics, panelBounds, 0xFF555555, 1);

		Minecraft mc = Minecraft.getInstance();
		// The count covers only the commands that match the current filter.
		String listHeader = totalShownCommands > 0 ? "Commands (" + totalShownCommands + ")" : "Commands";
		EscText.drawString(graphics, mc.font, listHeader, listHeaderBounds.x(), listHeaderBounds.y() + 4, 0xFFCCCCCC, false, EscFonts.DEFAULT);

		list.render(graphics, mouseX, mouseY, partialTick);
		renderScrollbar(graphics);
		renderFooter(graphics, mc.font);
	}

	private void renderScrollbar(GuiGraphics graphics) {
		int max = list.maxScrollPixels();
		// No scrollbar is drawn when the content fits or the track has no height.
		if (max <= 0 || scrollbarBounds.height() <= 0) {
			return;
		}
		int sbX = scrollbarBounds.x();
		int sbW = scrollbarBounds.width();
		int trackTop = scrollbarBounds.y();
		int trackHeight = scrollbarBounds.height();
		EscPanel.fill(graphics, scrollbarBounds, 0xFF1E1E1E);
		double pct = list.scrollPercent();
		int thumbH = thumbHeight(trackHeight, max);
		// Example: a 100 px track with a 40 px thumb at 50% scroll puts the thumb 30 px below the
		// top of the track.
		int thumbY = trackTop + (int) ((trackHeight - thumbH) * pct);
		EscPanel.fill(graphics, new EscRect(sbX, thumbY, sbW, thumbH), 0xFF666666);
	}

	private static int thumbHeight(int trackHeight, int max) {
		// The thumb scales with how much of the content is visible, with a floor of 16 px.
		// Example: track 100 and max 300 give 10000 / 400 = 25 px, while max 1000 gives 9, which
		// is raised to 16.
		return Math.max(16, (trackHeight * trackHeight) / (trackHeight + max));
	}

	private void renderFooter(GuiGraphics graphics, Font font) {
		// Centres one line of text vertically in the footer.
		int footerY = footerBounds.y() + (footerBounds.height() - font.lineHeight) / 2;
		// The unbound warning wins; "No matches" appears only when a non-empty query shows no
		// commands.
		if (unboundCount > 0) {
			String text = "\u26a0 " + unboundCount + " unbound";
			EscText.drawString(graphics, font, text, footerBounds.x(), footerY, 0xFFE0B040, false, EscFonts.DEFAULT);
		} else if (totalShownCommands == 0 && !searchQuery.isEmpty()) {
			EscText.drawString(graphics, font, "No matches", footerBounds.x(), footerY, 0xFF888888, false, EscFonts.DEFAULT);
		}
	}

	private void renderRow(
		GuiGraphics graphics,
		HermesCommandRow row,
		int index,
		int left,
		int top,
		int w,
		int h,
		int mouseX,
		int mouseY,
		boolean hovered,
		float partialTick
	) {
		Font font = Minecraft.getInstance().font;
		if (row.isHeader()) {
			EscPanel.fill(graphics, new EscRect(left, top, w, h), HEADER_BG);
			EscText.drawString(graphics, font, row.headerText(), left + ROW_PAD, top + (h - font.lineHeight) / 2, HEADER_FG, false, EscFonts.DEFAULT);
			return;
		}

		boolean sel = selectedRow == row;
		// Selection takes priority over hover.
		int bg = sel ? 0xFF3A5A8A : hovered ? 0xFF333333 : 0xFF252525;
		EscPanel.fill(graphics, new EscRect(left, top, w, h), bg);

		ModKeybind kb = row.keybind();
		String title = commandName(kb);

		int lh = EscText.measureLineHeight(font, EscFonts.DEFAULT);
		int textY = top + (h - lh) / 2;
		int innerLeft = left + ROW_PAD;
		int innerRight = left + w - ROW_PAD;
		int innerW = Math.max(0, innerRight - innerLeft);

		String bind;
		int bindColor;
		// Only the first binding is shown.
		if (isUnbound(kb)) {
			bind = "<unbound>";
			bindColor = 0xFF888888;
		} else {
			ModKeybind.KeyBinding b = kb.getBindings().get(0);
			bind = InputUtil.getKeyDisplayString(b.getKeyCode(), b.getModifier());
			bindColor = 0xFFAAAAAA;
		}

		int bindW = measureTextWidth(font, bind);
		// The bind label gets its full width, capped at max(36, innerW / 3), and the name gets the
		// rest minus the gap, at least 20. Example: innerW 90 and bindW 60 give bind 36 and name
		// 46; 46 + 8 + 60 > 90, so bind is recomputed as max(28, 36) = 36.
		int maxBindW = Math.min(bindW, Math.max(36, innerW / 3));
		int nameMaxW = Math.max(20, innerW - maxBindW - NAME_BIND_GAP);
		if (nameMaxW + NAME_BIND_GAP + bindW > innerW) {
			maxBindW = Math.max(28, innerW - nameMaxW - NAME_BIND_GAP);
		}
		// The bind label is right-aligned to the inner right edge.
		int bindX = innerRight - maxBindW;

		drawRowLabel(graphics, font, title, innerLeft, textY, nameMaxW, 0xFFFFFFFF);
		drawRowLabel(graphics, font, bind, bindX, textY, maxBindW, bindColor);
	}

	private static void drawRowLabel(GuiGraphics graphics, Font font, String text, int x, int y, int maxWidth, int color) {
		// Skips drawing when there is no room or no text.
		if (maxWidth <= 0 || text == null || text.isEmpty()) {
			return;
		}
		if (measureTextWidth(font, text) <= maxWidth) {
			EscText.drawString(graphics, font, text, x, y, color, false, EscFonts.DEFAULT);
		} else {
			// Text wider than its slot scrolls within maxWidth instead of overflowing.
			EscText.drawScrollingString(graphics, font, text, x, y, maxWidth, color, EscFonts.DEFAULT);
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// A click outside the search box blurs it but is still processed below.
		if (isSearchInputActive() && !searchBounds.contains(mouseX, mouseY)) {
			blurSearch();
		}
		// A scrollbar drag starts only when the list can scroll.
		if (button == 0 && scrollbarBounds.contains(mouseX, mouseY) && list.maxScrollPixels() > 0) {
			draggingScrollbar = true;
			dragStartY = (int) mouseY;
			dragStartScroll = list.scrollOffset();
			return true;
		}
		if (listBounds.contains(mouseX, mouseY)) {
			int rowH = style.listRowHeight();
			// Every row, headers included, is taken to be rowH tall. Example: rowH 20, a click 30
			// px below the list top and scroll 45 give (30 + 45) / 20 = 3.
			int idx = (int) ((mouseY - listBounds.y() + list.scrollOffset()) / rowH);
			List<HermesCommandRow> rows = list.items();
			if (idx >= 0 && idx < rows.size()) {
				HermesCommandRow row = rows.get(idx);
				// Clicks on a header are consumed without changing the selection.
				if (row.isHeader()) {
					return true;
				}
				if (button == 1) {
					ModKeybind kb = row.keybind();
					// Read before unbinding, since the unbind changes the binding state.
					boolean wasBound = !isUnbound(kb);
					RebindController.unbind(kb);
					// The footer's unbound count is otherwise recomputed only by rebuildFilter.
					if (wasBound) {
						unboundCount++;
					}
					return true;
				}
				if (button == 0) {
					// selectedRow is set before the callback runs, so getSelectedKeybind returns
					// the new row inside it.
					this.selectedRow = row;
					onKeybindSelected.run();
					return true;
				}
			}
		}
		return false;
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (draggingScrollbar && button == 0) {
			int listHeight = listBounds.height();
			int max = list.maxScrollPixels();
			// Ends drag handling when there is nothing to scroll or the list has no height.
			if (max <= 0 || listHeight <= 0) {
				return false;
			}
			double delta = mouseY - dragStartY;
			// Each drag event maps mouse movement to scroll pixels, then re-bases the start point
			// so movement is applied incrementally, over the track left below the thumb. Example:
			// max 200, list height 116 gives a 42 px thumb and scale 200 / 74, so 10 px of drag
			// scrolls 27 px.
			double scale = (double) max / Math.max(1, listHeight - thumbHeight(listHeight, max));
			list.setScrollOffset(dragStartScroll + delta * scale);
			// The list's offset is read back instead of the computed value, so the next delta
			// starts from what the list actually holds.
			dragStartY = (int) mouseY;
			dragStartScroll = list.scrollOffset();
			return true;
		}
		return false;
	}

	public void mouseReleased(double mouseX, double mouseY, int button) {
		if (button == 0) {
			// Releasing the left button anywhere ends a scrollbar drag.
			draggingScrollbar = false;
		}
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
		return list.mouseScrolled(mouseX, mouseY, delta);
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Consumes no keys; search keys are routed through handleSearchKey instead.
		return false;
	}

	public boolean charTyped(char codePoint, int modifiers) {
		// Typed characters reach the box only while it has focus.
		if (isSearchInputActive() && searchBox != null) {
			searchBox.charTyped(codePoint, modifiers);
			return true;
		}
		return false;
	}

	public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
		if (isSearchInputActive() && searchBox != null) {
			return searchBox.keyReleased(keyCode, scanCode, modifiers);
		}
		return false;
	}

	private void rebuildFilter() {
		KeybindManager mgr = KeybindManager.getInstance();
		// Initialises the manager lazily when it holds no keybinds.
		if (mgr.getAllKeybinds().isEmpty()) {
			mgr.initialize();
		}

		// The query is trimmed and lowercased once here; matches expects it in this form.
		String q = searchQuery.trim().toLowerCase(Locale.ROOT);
		// The TreeMap orders categories by their translated names in natural, case-sensitive
		// String order.
		Map<String, List<ModKeybind>> byCategory = new TreeMap<>();
		int unbound = 0;
		int total = 0;
		for (ModKeybind kb : mgr.getAllKeybinds()) {
			if (!matches(kb, q)) {
				continue;
			}
			String cat = translateCategory(kb.getCategory());
			byCategory.computeIfAbsent(cat, k -> new ArrayList<>()).add(kb);
			total++;
			// Only the matching commands are counted as unbound.
			if (isUnbound(kb)) {
				unbound++;
			}
		}

		unboundCount = unbound;
		totalShownCommands = total;

		List<HermesCommandRow> rows = new ArrayList<>();
		for (Map.Entry<String, List<ModKeybind>> entry : byCategory.entrySet()) {
			List<ModKeybind> commands = entry.getValue();
			// Commands within a category are ordered by display name, ignoring case.
			commands.sort(Comparator.comparing(CommandListPanel::commandName, String.CASE_INSENSITIVE_ORDER));
			rows.add(HermesCommandRow.header(entry.getKey()));
			for (ModKeybind kb : commands) {
				rows.add(HermesCommandRow.command(kb));
			}
		}
		list.replaceItems(rows);
		// contains compares with equals, which HermesCommandRow keeps as identity, and every
		// rebuild creates new row objects, so any rebuild clears the selection.
		if (selectedRow != null && !rows.contains(selectedRow)) {
			selectedRow = null;
		}
	}

	private static int measureTextWidth(Font font, String text) {
		return font.width(EscText.literal(text).getVisualOrderText());
	}

	@SuppressWarnings("unused")
	private static String truncateToWidth(Font font, String text, int maxWidth) {
		if (text == null || text.isEmpty() || maxWidth <= 0) {
			return "";
		}
		if (measureTextWidth(font, text) <= maxWidth) {
			return text;
		}
		String ellipsis = "...";
		for (int len = text.length() - 1; len > 0; len--) {
			String candidate = text.substring(0, len) + ellipsis;
			if (measureTextWidth(font, candidate) <= maxWidth) {
				return candidate;
			}
		}
		return ellipsis;
	}

	private static String translateCategory(String key) {
		// A null or empty key falls into "Other", and only keys with the vanilla category prefix
		// are translated.
		if (key == null || key.isEmpty()) {
			return "Other";
		}
		if (key.startsWith("key.categories.")) {
			return Component.translatable(key).getString();
		}
		return key;
	}

	/**
	 * A command counts as unbound when it has no bindings or its first binding's key code is
	 * negative.
	 */
	private static boolean isUnbound(ModKeybind kb) {
		return !kb.hasBindings() || kb.getBindings().get(0).getKeyCode() < 0;
	}

	private static String commandName(ModKeybind kb) {
		// Uses the translated name of the vanilla mapping when there is one, and otherwise the
		// keybind's own display name.
		KeyMapping orig = kb.getOriginalKeyMapping();
		return orig != null ? Component.translatable(orig.getName()).getString() : kb.getDisplayName();
	}

	private static boolean matches(ModKeybind kb, String q) {
		// An empty query matches every command.
		if (q.isEmpty()) {
			return true;
		}
		if (commandName(kb).toLowerCase(Locale.ROOT).contains(q)) {
			return true;
		}
		if (kb.getDisplayName().toLowerCase(Locale.ROOT).contains(q)) {
			return true;
		}
		if (kb.getId().toLowerCase(Locale.ROOT).contains(q)) {
			return true;
		}
		// The category is matched both as its raw key and, for vanilla category keys, as
		// translated text.
		String category = kb.getCategory();
		if (category != null) {
			if (category.toLowerCase(Locale.ROOT).contains(q)) {
				return true;
			}
			if (category.startsWith("key.categories.")
					&& Component.translatable(category).getString().toLowerCase(Locale.ROOT).contains(q)) {
				return true;
			}
		}
		// Also matches on the key text of any binding, not only the first, so searching for a key
		// name finds the commands bound to it.
		for (ModKeybind.KeyBinding b : kb.getBindings()) {
			if (InputUtil.getKeyDisplayString(b.getKeyCode(), b.getModifier()).toLowerCase(Locale.ROOT).contains(q)) {
				return true;
			}
		}
		return false;
	}
}
