// Stand-in for the game's net.minecraft.Util: the platform opens a file by printing the path it would open.
package net.minecraft;

import java.io.File;

import net.minecraft.client.main.Main;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        public void openFile(File file) {
            Main.print("Opening file: " + file.getAbsolutePath());
        }
    }
}
