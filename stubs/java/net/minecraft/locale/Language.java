// Stand-in for the game's net.minecraft.locale.Language: en_us, read from every
// assets/*/lang/en_us.json on the class path (the mods' files and the game's own subset).
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        try {
            for (URL url : langFiles()) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
                    // A key found in several files keeps the value read last, in class-path order;
                    // the game loads en_us and the selected language through its resource packs.
                    obj.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    /** Every assets/NAMESPACE/lang/en_us.json under each class path root that holds an assets folder. */
    private static List<URL> langFiles() throws IOException, URISyntaxException {
        List<URL> out = new ArrayList<>();
        Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("jar")) {
                var jar = ((JarURLConnection) root.openConnection()).getJarFile();
                jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                        .forEach(e -> out.add(Language.class.getClassLoader().getResource(e.getName())));
                continue;
            }
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                for (Path ns : namespaces) {
                    Path lang = ns.resolve("lang").resolve("en_us.json");
                    if (Files.exists(lang)) {
                        out.add(lang.toUri().toURL());
                    }
                }
            }
        }
        return out;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
