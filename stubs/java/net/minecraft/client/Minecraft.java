// Stand-in for the game client (net.minecraft.client.Minecraft): the open screen, options, font, game
// directory, player, and the work queued for the next frame.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory;
    public Screen screen;
    public LocalPlayer player;
    private final User user;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int guiWidth = 640;
    private int guiHeight = 360;

    public Minecraft(File gameDirectory, User user) {
        this.gameDirectory = gameDirectory;
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    /** Opens a screen (its init runs at once); null returns to the game. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One frame: runs the work queued before it. */
    public void runQueuedTasks() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
    }

    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
