// Stand-in for NeoForge's ModConfigSpec: values defined with comments under pushed sections, read from a
// TOML file (night-config, as NeoForge uses) that is written with the defaults when it is missing.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {
    private final List<BooleanValue> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<BooleanValue> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the values from the file, writing it with the defaults and comments first when it is missing. */
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            CommentedConfig defaults = TomlFormat.newConfig();
            for (BooleanValue v : values) {
                defaults.set(v.path, v.defaultValue);
                defaults.setComment(v.path, v.comment);
            }
            sectionComments.forEach(defaults::setComment);
            TomlFormat.instance().createWriter().write(defaults, file, WritingMode.REPLACE);
        }
        CommentedConfig read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        for (BooleanValue v : values) {
            Object raw = read.get(v.path);
            // A missing entry or one that is not a boolean falls back to the default here and the
            // file is left as it is, whereas NeoForge corrects such entries and saves the file.
            v.value = raw instanceof Boolean b ? b : v.defaultValue;
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
            }
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            BooleanValue v = new BooleanValue(p, defaultValue, comment);
            comment = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private Boolean value;

        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value read from the file (the default before the file is read). */
        public Boolean get() {
            // Before load this stub returns the default, whereas NeoForge's config values throw
            // when they are read before their config is loaded.
            return value != null ? value : defaultValue;
        }
    }
}
