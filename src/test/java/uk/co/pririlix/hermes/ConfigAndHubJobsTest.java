/*
 * Boots a game with Extra Special Hub loaded, after writing a config that turns off showModifiers
 * and replaceVanillaControls. It checks that Hermes honours both settings at load and after a
 * reload, and that it registers its hub window. The config goes into a fresh directory assigned to
 * Game.dir before Game.boot, which creates its own directory only when none is set.
 */
package uk.co.pririlix.hermes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.pririlix.hermes.Game.click;
import static uk.co.pririlix.hermes.Game.mc;
import static uk.co.pririlix.hermes.Game.run;
import static uk.co.pririlix.hermes.Game.screen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.esh.api.EshSection;
import uk.co.pririlix.hermes.ui.HermesSettingsScreen;
import uk.co.pririlix.hermes.ui.HermesUISettings;

/**
 * A game with Extra Special Hub installed and a config file the player edited before the start.
 */
class ConfigAndHubJobsTest {

    /**
     * Kept so a test can rewrite the file and trigger a reload.
     */
    private static Path configFile;

    @BeforeAll
    static void boot() throws Exception {
        // Set before boot so the game reads the config written here.
        Game.dir = Files.createTempDirectory("hermes-game");
        configFile = Game.dir.resolve("config/hermes-common.toml");
        Files.createDirectories(configFile.getParent());
        // Both settings off: Controls stays vanilla and key details leave out modifiers.
        Files.writeString(configFile, "[general]\nshowModifiers = false\nreplaceVanillaControls = false\n");
        // The extra mod id loads Extra Special Hub beside Hermes.
        Game.boot("extraspecialhub");
    }

    @Test
    void configIsReadOnLoadAndOnReload() throws Exception {
        assertFalse(HermesUISettings.getInstance().isReplaceVanillaControls());
        assertFalse(HermesUISettings.getInstance().isShowModifiers());
        run("options");
        click("Controls...");
        assertInstanceOf(ControlsScreen.class, mc.screen, "the vanilla Controls screen stays");

        // With replaceVanillaControls turned on in the file, the reload and the next Controls open
        // Hermes instead.
        Files.writeString(configFile, "[general]\nshowModifiers = false\nreplaceVanillaControls = true\n");
        run("reload", "controls");
        assertTrue(HermesUISettings.getInstance().isReplaceVanillaControls());
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
    }

    @Test
    void detailsLeaveOutModifiersWhenShowModifiersIsOff() throws Exception {
        Game.openKeyboardTab();
        click("Sneak");
        click("Rebind");
        // Sneak is captured as Ctrl+J, then a plain J selects that key; the expected text has no
        // CTRL line before Sneak.
        run("key J ctrl", "key J");
        String s = screen();
        assertTrue(s.contains("Key: J (1 command assigned)\nCommand\nSneak\n(Movement)"), s);
    }

    @Test
    void hubWindowOpensHermesOverTheCurrentScreenAndNoInstallHint() throws Exception {
        // The first hub window is Hermes's own, in the UTILITY section.
        var window = EshApi.windows().get(0);
        assertEquals("Hermes", window.title());
        assertEquals(EshSection.UTILITY, window.section());
        run("options");
        Screen options = mc.screen;
        assertTrue(run("esh").contains("Opening hub window UTILITY / Hermes"));
        assertInstanceOf(HermesSettingsScreen.class, mc.screen);
        run("key ESCAPE");
        // Escape returns to the options screen that was open when the hub window was used.
        assertSame(options, mc.screen);
        // With the hub installed, login prints no install hint in chat.
        assertFalse(run("login").contains("[CHAT]"));
    }
}
