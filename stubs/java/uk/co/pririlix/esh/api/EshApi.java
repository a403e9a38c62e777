// Stand-in for the Extra Special Hub API: keeps the windows mods register.
package uk.co.pririlix.esh.api;

import java.util.ArrayList;
import java.util.List;

public final class EshApi {
    private static final List<EshWindowSpec> WINDOWS = new ArrayList<>();

    private EshApi() {
    }

    public static void registerModWindow(EshWindowSpec spec) {
        WINDOWS.add(spec);
    }

    public static List<EshWindowSpec> windows() {
        return List.copyOf(WINDOWS);
    }
}
