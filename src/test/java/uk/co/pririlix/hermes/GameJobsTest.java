/*
 * Drives a booted game without Extra Special Hub through typed commands and clicks on drawn text,
 * and checks what the player sees. It covers opening Hermes by key, through Controls and from
 * Pantheon, as well as the tabs, the command list, search, the visual keyboard, rebinding,
 * unbinding and scrolling. Each test starts with no screen open and every key mapping at its
 * default, and nothing else is reset between tests. parentOf reads the private parentScreen field
 * by reflection to show where Escape or Back will return.
 */
package uk.co.pririlix.hermes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.pririlix.hermes.Game.click;
import static uk.co.pririlix.hermes.Game.find;
import static uk.co.pririlix.hermes.Game.mapping;
import static uk.co.pririlix.hermes.Game.mc;
import static uk.co.pririlix.hermes.Game.run;
import static uk.co.pririlix.hermes.Game.screen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.main.Main;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.hermes.integration.HermesOracleMessenger;
import uk.co.pririlix.hermes.integration.PantheonIntegration;
import uk.co.pririlix.hermes.keybinding.KeybindingIntelligence;
import uk.co.pririlix.hermes.ui.HermesSettingsScreen;
import uk.co.pririlix.hermes.ui.KeyManagerUI;

/**
 * The player's jobs in the stand-in game, without Extra Special Hub.
 */
class GameJobsTest {

    @BeforeAll
    static void boot() throws Exception {
        // One boot for the whole class, so later tests see any state left by earlier ones beyond
        // what inGame resets.
        Game.boot();
    }

    @BeforeEach
    void inGame() {
        mc.setScreen(null);
        for (KeyMapping m : mc.options.keyMappings) {
            m.setToDefault();
        }
    }

    private static Screen parentOf(Screen s) throws Exception {
        // Depends on HermesSettingsScreen keeping its parent in a private field named
        // parentScreen.
        Field f = HermesSettingsScreen.class.getDeclaredField("parentScreen");
        f.setAccessible(true);
        return (Screen) f.get(s);
    }

    private static AbstractWidget button(String label) {
        // The first child of the open screen whose message text equals the label; throws if there
        // is none.
        return mc.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void modLoadsItsConfigAndSetsUpEverySystem() throws Exception {
        String toml = Files.readString(Game.dir.resolve("config/hermes-common.toml"));
        // Loading writes the config with both settings true and with explanatory comments.
        assertTrue(toml.contains("showModifiers = true") && toml.contains("replaceVanillaControls = true"), toml);
        assertTrue(toml.contains("# Show modifier combinations"), toml);
        // Hermes registers its open-screen mapping on K.
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_K), mapping("key.hermes.open_keybind_screen").getKey());
        // Intelligence indexes every game mapping.
        assertEquals(mc.options.keyMappings.length, KeybindingIntelligence.getInstance().getAllKeybinds().size());
        assertTrue(PantheonIntegration.getInstance().isPantheonAPIAvailable());
    }

    @Test
    void keybindOpensHermesOnNextTickAndEscapeClosesItWithoutParent() throws Exception {
        run("key K");
        // The K press only queues the screen, which opens on the following tick.
        assertNull(mc.screen);
        run("tick");
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
        // Opened from no screen, so there is no parent and Escape closes to the game.
        assertNull(parentOf(mc.screen));
        run("key ESCAPE");
        assertNull(mc.screen);
    }

    @Test
    void controlsOpensHermesOnGeneralAndBackReturnsToOptions() throws Exception {
        // The preemptive 10-second timeout fails the test instead of hanging if opening Controls
        // never returns.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run("controls"));
        assertNull(parentOf(mc.screen));
        run("options");
        Screen options = mc.screen;
        click("Controls...");
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
        assertSame(options, parentOf(mc.screen));
        // General is the starting tab, shown by its disabled button.
        assertFalse(button("General").active);
        click("← Back");
        assertSame(options, mc.screen);
    }

    @Test
    void tabsDisableTheirButtonAndShowSearchOnKeyboardOnly() throws Exception {
        run("key K", "tick");
        // The search box exists on every tab but is visible only on Keyboard.
        assertFalse(button("Search commands...").visible);
        click("Keyboard");
        assertFalse(button("Keyboard").active);
        assertTrue(button("General").active);
        assertTrue(button("Search commands...").visible);
        click("Controller");
        assertFalse(button("Search commands...").visible);
        assertTrue(screen().contains("Coming in a future update."));
    }

    @Test
    void generalTabOpensTheConfigFile() throws Exception {
        run("key K", "tick");
        assertTrue(screen().contains("Hermes general options (v1)."));
        String out = click("Open config file");
        // The printed path is the canonical path of the config file.
        assertEquals("Opening file: " + Game.dir.resolve("config/hermes-common.toml").toFile().getCanonicalPath(), out.trim());
    }

    @Test
    void commandListShowsEveryMappingUnderItsCategory() throws Exception {
        Game.openKeyboardTab();
        String s = screen();
        // The count covers every game mapping, and cinematic camera is the one unbound.
        assertTrue(s.contains("Commands (" + mc.options.keyMappings.length + ")"), s);
        assertTrue(s.contains("⚠ 1 unbound"), s);
        // Headers come before their commands, and Gameplay comes before Inventory, compared by
        // drawn y.
        assertTrue(find("Gameplay").y() < find("Open Hermes Keybinds").y() && find("Open Hermes Keybinds").y() < find("Inventory").y());
        assertTrue(find("Inventory").y() < find("Hotbar Slot 1").y() && find("Hotbar Slot 1").y() < find("Open/Close Inventory").y());
        // The unbound command shows <unbound> on its own row.
        assertEquals(find("Toggle Cinematic Camera").y(), find("<unbound>").y());
    }

    @Test
    void searchFiltersAndLeavesTheBox() throws Exception {
        Game.openKeyboardTab();
        click("Search commands...");
        // "left shift" matches Sneak by its key name.
        run("type left shift");
        assertTrue(screen().contains("Commands (1)") && screen().contains("Sneak"), screen());
        // Enter leaves the box, so x goes to the keyboard and the box still reads "left shift".
        run("key ENTER", "type x");
        find("left shift");
        click("left shift");
        run("type zz");
        assertTrue(screen().contains("No matches"));
        // Escape only unfocuses the box; the screen stays open.
        run("key ESCAPE");
        assertInstanceOf(HermesSettingsScreen.class, mc.screen, "Escape leaves the box, not the screen");
        click("left shiftzz");
        for (int i = 0; i < "left shiftzz".length(); i++) {
            // Deletes all 12 characters so the box is empty again.
            run("key BACKSPACE");
        }
        run("key E");
        // With the box empty, E reaches the visual keyboard and selects that key.
        assertTrue(screen().contains("Key: E (1 command assigned)"), "the cleared box lets keys reach the keyboard");
    }

    @Test
    void visualKeyboardSelectsColoursAndFiltersByModifier() throws Exception {
        Game.openKeyboardTab();
        click("SPACE");
        assertTrue(screen().contains("Key: Space (1 command assigned)"));
        run("key Q");
        assertTrue(screen().contains("Key: Q (1 command assigned)"));
        // The colour is absent with default keys; after drop moves onto E beside inventory, the
        // tab is reopened and the colour appears.
        assertFalse(drawsColour(0xFF9010A0));
        mapping("key.drop").setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_E));
        Game.openKeyboardTab();
        assertTrue(drawsColour(0xFF9010A0), "a key used twice is drawn split");
        // Holding Ctrl shows a filter line, and releasing it removes the line.
        run("hold LEFT_CONTROL");
        assertTrue(screen().contains("Filtering: CTRL"));
        run("release LEFT_CONTROL");
        assertFalse(screen().contains("Filtering:"));
    }

    private static boolean drawsColour(int color) {
        return Main.renderScreen().fills().stream().anyMatch(f -> f.color() == color);
    }

    @Test
    void keyDetailsListCommandsWithModifiers() throws Exception {
        Game.openKeyboardTab();
        click("Sneak");
        click("Rebind");
        // The capture takes Ctrl+J, and the following plain J selects J on the keyboard because
        // capture has ended.
        run("key J ctrl", "key J");
        String s = screen();
        // With showModifiers on by default, a CTRL line comes before the command name.
        assertTrue(s.contains("Key: J (1 command assigned)\nCommand\nCTRL\nSneak\n(Movement)"), s);
        run("key Z");
        // Newlines are replaced so the text for the unassigned Z matches as one line.
        assertTrue(screen().replace('\n', ' ').contains("Key: Z (no assignments) This key is not assigned."), screen());
    }

    @Test
    void rebindCapturesKeyWithModifiersEscapeCancelsBackspaceClears() throws Exception {
        Game.openKeyboardTab();
        click("Sneak");
        click("Rebind");
        // The hint stays on screen until the capture gets a key.
        assertTrue(screen().contains("Capturing… ESC"));
        // The "ctrl" word adds the Ctrl modifier, so the game mapping for Sneak becomes Ctrl+J.
        run("key J ctrl");
        KeyMapping sneak = mapping("key.sneak");
        assertEquals(GLFW.GLFW_KEY_J, sneak.getKey().getValue());
        assertEquals(KeyModifier.CONTROL, sneak.getKeyModifier());
        assertTrue(screen().contains("CTRL + J"));

        click("Rebind");
        // Escape cancels the capture and is consumed, so the screen stays open and J is kept.
        run("key ESCAPE");
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
        assertEquals(GLFW.GLFW_KEY_J, sneak.getKey().getValue());

        click("Rebind");
        // Backspace clears the binding.
        run("key BACKSPACE");
        assertEquals(InputConstants.UNKNOWN, sneak.getKey());
    }

    @Test
    void unbindByButtonOrRightClickAndResetRestoresDefault() throws Exception {
        Game.openKeyboardTab();
        click("Jump");
        click("Unbind");
        assertEquals(InputConstants.UNKNOWN, mapping("key.jump").getKey());
        // A right click on a command unbinds it directly.
        click("Sneak", "right");
        assertEquals(InputConstants.UNKNOWN, mapping("key.sneak").getKey());
        click("Reset to default");
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_SPACE), mapping("key.jump").getKey());
    }

    @Test
    void wheelAndScrollbarScrollTheList() throws Exception {
        Game.openKeyboardTab();
        int headerY = find("Gameplay").y();
        // A wheel step of -3 over the list scrolls the first rows out of view, and +10 brings them
        // back.
        run("scroll 60 " + headerY + " -3");
        assertFalse(screen().contains("Gameplay"), "the first rows scrolled out of view");
        run("scroll 60 " + headerY + " 10");
        assertTrue(screen().contains("Gameplay"));
        // Dragging the scrollbar at x 155 down by 200 pixels scrolls far enough to hide Gameplay
        // and show Sprint.
        run("drag 155 " + (headerY + 2) + " 155 " + (headerY + 200));
        assertFalse(screen().contains("Gameplay"));
        assertTrue(screen().contains("Sprint"));
    }

    @Test
    void joiningWithoutHubShowsInstallHintOnceAndLogsServerStart() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped to capture the server log and is restored in finally even if login
        // throws.
        System.setErr(new PrintStream(log, true));
        String first;
        try {
            first = run("login");
        } finally {
            System.setErr(err);
        }
        assertTrue(first.contains("[CHAT] Extra Special Hub (ESH) is recommended"), first);
        assertTrue(log.toString().contains("Hermes server starting"), log.toString());
        // The hint appears only on the first login of this game.
        assertFalse(run("login").contains("[CHAT]"));
        // esh reports that the hub is not installed.
        assertTrue(run("esh").contains("not installed"));
    }

    @Test
    void pantheonHubInHermesModeOpensKeyboardTabAndOracleJoinsOnce() throws Exception {
        run("pantheon");
        Screen hub = mc.screen;
        // The first tick prints nothing and keeps the Pantheon hub on screen.
        assertTrue(run("tick").isEmpty());
        assertSame(hub, mc.screen);
        run("tick");
        // The second tick opens Hermes on its Keyboard tab with the hub as parent.
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
        assertSame(hub, parentOf(mc.screen));
        assertFalse(button("Keyboard").active);
        // The join message appears on the next tick.
        assertEquals("[Pantheon console] Hermes has joined the chat...", run("tick").trim());
        run("key ESCAPE");
        assertSame(hub, mc.screen, "back to the hub, whose routing was cleared so Hermes does not open again");
        // Three more ticks print nothing and keep the hub.
        assertEquals("", run("tick 3"));
        assertSame(hub, mc.screen);

        // An empty run resets the output buffer before the messages are posted.
        run();
        HermesOracleMessenger.getInstance().postActionMessage("rebinding");
        // A second message within a second of the first is dropped.
        HermesOracleMessenger.getInstance().postActionMessage("dropped within the second");
        assertEquals("[Pantheon console] Hermes: rebinding", Game.output().trim());
        Thread.sleep(1001);
        mc.setScreen(null);
        // Even after the second has passed, nothing prints while no hub screen is open.
        HermesOracleMessenger.getInstance().postActionMessage("no hub open");
        assertEquals("[Pantheon console] Hermes: rebinding", Game.output().trim());
    }

    @Test
    void keyManagerOpensKeyboardTabOverCurrentScreen() throws Exception {
        run("options");
        // openKeyManager opens Hermes on its Keyboard tab with the options screen as parent.
        KeyManagerUI.getInstance().openKeyManager();
        assertFalse(button("Keyboard").active);
        assertInstanceOf(OptionsScreen.class, parentOf(mc.screen));
    }
}
