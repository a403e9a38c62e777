// Stand-in for FML's mod loading: finds each mod by its META-INF/neoforge.mods.toml, constructs its @Mod
// class with (mod bus, container), registers its client @EventBusSubscriber classes, loads its configs and
// posts the loading events in FML's order.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static void loadMods(Minecraft minecraft) throws Exception {
        ClassLoader cl = ModLoader.class.getClassLoader();
        Enumeration<URL> tomls = cl.getResources(MODS_TOML);
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Config modsToml;
            try (InputStream in = toml.openStream()) {
                modsToml = TomlFormat.instance().createParser().parse(in);
            }
            List<Config> mods = modsToml.get("mods");
            String modId = mods.get(0).get("modId");
            ModList.get().add(modId);
            List<Class<?>> classes = scanClasses(toml, cl);

            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, modBus);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Only a public constructor taking exactly (IEventBus, ModContainer) works
                    // here; FML accepts constructors taking any of the mod bus, container and
                    // Dist.
                    c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                }
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
            }
            for (ModConfig config : container.getConfigs()) {
                config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
                modBus.post(new ModConfigEvent.Loading(config));
            }
            MODS.add(container);
        }
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(new RegisterKeyMappingsEvent(minecraft.options));
        }
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(new FMLCommonSetupEvent());
        }
        for (ModContainer mod : MODS) {
            FMLClientSetupEvent event = mod.getEventBus().post(new FMLClientSetupEvent());
            event.getEnqueuedWork().forEach(Runnable::run);
        }
    }

    /** Re-reads every mod's config files and posts ModConfigEvent.Reloading for each. */
    public static void reloadConfigs() throws IOException {
        for (ModContainer mod : MODS) {
            for (ModConfig config : mod.getConfigs()) {
                config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
                mod.getEventBus().post(new ModConfigEvent.Reloading(config));
            }
        }
    }

    /** Every class in the folder or jar that holds the mod's toml, loaded without running its static init. */
    private static List<Class<?>> scanClasses(URL toml, ClassLoader cl) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                    .forEach(e -> names.add(e.getName()));
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith(".class") && !n.endsWith("module-info.class") && !n.endsWith("package-info.class")) {
                // Classes are loaded, though not initialized, to read their annotations; FML reads
                // annotation data from the class files without loading them.
                out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
            }
        }
        return out;
    }
}
