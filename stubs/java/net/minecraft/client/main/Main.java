// The stand-in game: boots the mods as FML would, then reads the player's input as typed commands, one a
// line, and runs the queued work after each (one frame). It stands in for the game client; see the README.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.esh.api.EshWindowSpec;
import uk.co.pririlix.hermes.integration.HermesUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;
import uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen;

public final class Main {
    /** Where the game prints (chat, opened files, hub console, command output). */
    public static PrintStream out = System.out;
    private static Minecraft mc;

    private Main() {
    }

    public static void print(String line) {
        out.println(line);
    }

    /** java Main [gameDir] [modId...]: the game directory (default run) and the other mods to treat as loaded. */
    public static void main(String[] args) throws Exception {
        boot(new File(args.length > 0 ? args[0] : "run"), List.of(args).subList(Math.min(1, args.length), args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        print("Ready. Type commands (help lists them).");
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!command(line)) {
                    break;
                }
            } catch (Exception e) {
                print("Error: " + e);
            }
        }
    }

    public static Minecraft boot(File gameDir, List<String> otherMods) throws Exception {
        gameDir.mkdirs();
        FMLPaths.loadAbsolutePaths(gameDir.toPath());
        otherMods.stream().filter(id -> !id.isBlank()).forEach(ModList.get()::add);
        mc = new Minecraft(gameDir, new User("Player"));
        ModLoader.loadMods(mc);
        return mc;
    }

    /** Runs one typed command, then one frame; false after quit. */
    public static boolean command(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        Screen s = mc.screen;
        if (s == null && List.of("type", "click", "drag", "scroll").contains(a[0])) {
            print("No screen open (in game)");
            return true;
        }
        switch (a[0]) {
            case "", "#" -> {
            }
            case "key" -> {
                int code = code(a[1]);
                for (int i = 2; i < a.length; i++) {
                    press(modifierKey(a[i]), true);
                }
                press(code, true);
                press(code, false);
                for (int i = 2; i < a.length; i++) {
                    press(modifierKey(a[i]), false);
                }
            }
            case "hold", "release" -> press(code(a[1]), a[0].equals("hold"));
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> mc.screen.charTyped((char) c, 0));
            case "click" -> {
                int b = a.length > 3 && a[3].equals("right") ? 1 : 0;
                s.mouseClicked(num(a[1]), num(a[2]), b);
                s.mouseReleased(num(a[1]), num(a[2]), b);
            }
            case "drag" -> {
                s.mouseClicked(num(a[1]), num(a[2]), 0);
                s.mouseDragged(num(a[3]), num(a[4]), 0, num(a[3]) - num(a[1]), num(a[4]) - num(a[2]));
                s.mouseReleased(num(a[3]), num(a[4]), 0);
            }
            case "scroll" -> s.mouseScrolled(num(a[1]), num(a[2]), 0, num(a[3]));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    // Only ClientTickEvent.Post is posted per tick; the game also posts
                    // ClientTickEvent.Pre at the start of each tick.
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    frame();
                }
            }
            case "screen" -> printScreen();
            case "options" -> mc.setScreen(new OptionsScreen(s));
            case "controls" -> mc.setScreen(new ControlsScreen(s, mc.options));
            case "login" -> {
                NeoForge.EVENT_BUS.post(new ServerStartingEvent());
                mc.player = new LocalPlayer();
                mc.setScreen(null);
                print("Joined the world as " + mc.getUser().getName());
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
            }
            case "esh" -> {
                if (!ModList.get().isLoaded("extraspecialhub")) {
                    print("Unknown command: esh (Extra Special Hub is not installed)");
                } else if (EshApi.windows().isEmpty()) {
                    print("No hub windows registered");
                } else {
                    EshWindowSpec w = EshApi.windows().get(0);
                    print("Opening hub window " + w.section() + " / " + w.title());
                    mc.setScreen(w.factory().apply(s));
                }
            }
            case "pantheon" -> mc.setScreen(new PantheonHubScreen(new UiTarget("hermes"), new HermesUiHandler()));
            case "reload" -> ModLoader.reloadConfigs();
            case "size" -> mc.resize(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "quit" -> {
                return false;
            }
            default -> print("Commands: key NAME [ctrl] [shift] [alt] | hold NAME | release NAME | type TEXT | click X Y [right]"
                    + " | drag X1 Y1 X2 Y2 | scroll X Y AMOUNT | tick [N] | screen | options | controls | login | esh | pantheon"
                    + " | reload | size W H | quit");
        }
        frame();
        return true;
    }

    /** One frame: the queued work runs, then the open screen is drawn. */
    private static void frame() {
        mc.runQueuedTasks();
        renderScreen();
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static int modifierKey(String word) {
        return code(switch (word) {
            case "ctrl" -> "LEFT_CONTROL";
            case "shift" -> "LEFT_SHIFT";
            case "alt" -> "LEFT_ALT";
            default -> throw new IllegalArgumentException("Unknown modifier " + word + " (ctrl, shift or alt)");
        });
    }

    private static int code(String name) {
        int code = InputConstants.keyCodeOf(name.toUpperCase());
        if (code < 0) {
            throw new IllegalArgumentException("Unknown key " + name + " (use GLFW names such as K, ESCAPE, LEFT_SHIFT)");
        }
        return code;
    }

    /** A key going down or up: to the open screen, or to the key mappings when in game. */
    private static void press(int code, boolean down) {
        InputConstants.setKeyDown(code, down);
        int mods = (Screen.hasControlDown() ? GLFW.GLFW_MOD_CONTROL : 0) | (Screen.hasShiftDown() ? GLFW.GLFW_MOD_SHIFT : 0)
                | (Screen.hasAltDown() ? GLFW.GLFW_MOD_ALT : 0);
        if (mc.screen != null) {
            if (down) {
                // The scan code is always 0 here, while GLFW input carries the key's platform scan
                // code.
                mc.screen.keyPressed(code, 0, mods);
            } else {
                mc.screen.keyReleased(code, 0, mods);
            }
        } else if (down) {
            // In game only a press reaches the mappings, through click; the game also marks each
            // matching mapping held while down and clears it on release.
            for (KeyMapping m : mc.options.keyMappings) {
                if (m.getKey() == InputConstants.Type.KEYSYM.getOrCreate(code)) {
                    m.click();
                }
            }
        }
    }

    /** Draws the open screen once and returns what it drew. */
    public static GuiGraphics renderScreen() {
        GuiGraphics g = new GuiGraphics();
        if (mc.screen != null) {
            // The mouse is passed as -1,-1 with partial tick 0, so nothing shows hover, unlike the
            // game, which passes the cursor position.
            mc.screen.render(g, -1, -1, 0f);
        }
        return g;
    }

    private static void printScreen() {
        if (mc.screen == null) {
            print("No screen open (in game)");
            return;
        }
        GuiGraphics g = renderScreen();
        print("Screen: " + mc.screen.getClass().getSimpleName() + " (" + mc.screen.width + "x" + mc.screen.height + ")");
        for (AbstractWidget w : g.widgets()) {
            print(String.format("  [%s] at %d,%d %dx%d%s", w.getMessage().getString(), w.getX(), w.getY(), w.getWidth(),
                    w.getHeight(), w.active ? "" : " (disabled)"));
        }
        g.texts().stream().sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x))
                .forEach(t -> print(String.format("  %4d,%-4d %s", t.x(), t.y(), t.text())));
    }
}
