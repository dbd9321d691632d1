// Stand-in for Forge's config spec: settings kept in a TOML file, written with their defaults when missing.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<List<String>, Object> defaults = new LinkedHashMap<>();
    private FileConfig config;

    /** Reads the file, adds what it lacks with its default, and writes it back. */
    public void load(Path file) {
        config = FileConfig.of(file, TomlFormat.instance());
        config.load();
        // Only missing keys get defaults; Forge also resets values of the wrong type.
        defaults.forEach((path, value) -> { if (!config.contains(path)) config.set(path, value); });
        config.save();
    }

    public record BooleanValue(ForgeConfigSpec spec, List<String> path) {
        public Boolean get() { return spec.config.get(path); }
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> section = new ArrayList<>();

        /** Comments are not written to the file. */
        public Builder comment(String comment) { return this; }
        public Builder push(String name) { section.add(name); return this; }
        public Builder pop() { section.remove(section.size() - 1); return this; }
        public ForgeConfigSpec build() { return spec; }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            spec.defaults.put(path, defaultValue);
            return new BooleanValue(spec, path);
        }
    }
}
