// Stand-in for Forge's config spec: settings kept in a TOML file, written with their defaults when missing.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private final Map<List<String>, Object> defaults = new LinkedHashMap<>();
    private CommentedFileConfig config;

    /** Reads the file, adds what it lacks with its default and comments, and writes it back. */
    public void load(Path file) {
        config = CommentedFileConfig.of(file, TomlFormat.instance());
        config.load();
        defaults.forEach((path, value) -> { if (!config.contains(path)) config.set(path, value); });
        comments.forEach(config::setComment);
        config.save();
    }

    public record BooleanValue(ForgeConfigSpec spec, List<String> path) {
        public Boolean get() { return spec.config.get(path); }
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private List<String> section = List.of();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder push(String name) { section = path(name); return this; }
        public Builder pop() { section = section.subList(0, section.size() - 1); return this; }
        public ForgeConfigSpec build() { return spec; }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = path(name);
            spec.defaults.put(path, defaultValue);
            return new BooleanValue(spec, path);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            if (comment != null) spec.comments.put(path, comment);
            comment = null;
            return path;
        }
    }
}
