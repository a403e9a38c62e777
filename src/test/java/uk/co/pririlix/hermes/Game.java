package uk.co.pririlix.hermes;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

/**
 * Boots the mod in the stand-in game and drives it with the player's typed commands.
 */
final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static Minecraft mc;
    static Path dir;

    private Game() {
    }

    static Minecraft boot(String... otherMods) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("hermes-game");
        }
        Main.out = new PrintStream(OUT, true, UTF_8);
        mc = Main.boot(dir.toFile(), List.of(otherMods));
        return mc;
    }

    /** Runs the commands one after another and returns what the game printed meanwhile. */
    static String run(String... commands) throws Exception {
        OUT.reset();
        for (String c : commands) {
            Main.command(c);
        }
        return OUT.toString(UTF_8);
    }

    /** What the game printed since the last run. */
    static String output() {
        return OUT.toString(UTF_8);
    }

    static List<GuiGraphics.Text> texts() {
        return Main.renderScreen().texts();
    }

    /** The text the open screen draws, a line each. */
    static String screen() {
        return texts().stream().map(GuiGraphics.Text::text).collect(Collectors.joining("\n"));
    }

    static GuiGraphics.Text find(String text) {
        return texts().stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("not drawn: " + text + "\n" + screen()));
    }

    /** Clicks where the text is drawn. */
    static String click(String text, String... button) throws Exception {
        GuiGraphics.Text t = find(text);
        return run("click " + (t.x() + 1) + " " + (t.y() + 1) + " " + String.join(" ", button));
    }

    static KeyMapping mapping(String name) {
        for (KeyMapping m : mc.options.keyMappings) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new AssertionError("no mapping " + name);
    }

    /** Opens Hermes with K on its Keyboard tab. */
    static void openKeyboardTab() throws Exception {
        mc.setScreen(null);
        run("key K", "tick");
        click("Keyboard");
    }
}
