// Stand-in for the game's client player: chat messages to it are printed.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void displayClientMessage(Component message, boolean overlay) {
        Main.print("[CHAT] " + message.getString());
    }
}
