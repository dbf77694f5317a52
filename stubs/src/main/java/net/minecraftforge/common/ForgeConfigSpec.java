// Stand-in for Forge 1.20.1's ForgeConfigSpec (not Forge's code). NightConfig's ConfigSpec checks the values and puts
// back the default of one that is missing or invalid; its TOML writer keeps the file, sections and comments included.
// A value read before its config is loaded throws, as Forge's does.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.EnumGetMethod;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {

    private final ConfigSpec spec;
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(ConfigSpec spec, Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.spec = spec;
        this.comments = comments;
        this.values = values;
    }

    /** Reads the file (writing it first when absent or when a value had to be put back) and binds the values to it. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        boolean existed = Files.exists(file);
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            if (!config.contains(value.path)) {
                config.set(value.path, value.defaultValue instanceof Enum<?> e ? e.name() : value.defaultValue);
                corrected++;
            }
        }
        corrected += spec.correct(config);
        comments.forEach(config::setComment);
        if (!existed || corrected > 0) {
            config.save();
        }
        for (ConfigValue<?> value : values) {
            value.config = config;
        }
    }

    public static class Builder {

        private final ConfigSpec spec = new ConfigSpec();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            current.add(section);
            path(List.copyOf(current));
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = path(name);
            spec.define(path, defaultValue, o -> o instanceof Boolean);
            return add(new BooleanValue(path, defaultValue));
        }

        /**
         * Forge appends a Range line to the entry's comment in the file; this builder does not.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> path = path(name);
            spec.defineInRange(path, defaultValue, min, max);
            return add(new IntValue(path, defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> path = path(name);
            spec.defineInRange(path, defaultValue, min, max);
            return add(new DoubleValue(path, defaultValue));
        }

        /**
         * Forge appends an Allowed Values line to the entry's comment; this builder does not.
         */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            List<String> path = path(name);
            spec.defineEnum(path, defaultValue, EnumGetMethod.NAME_IGNORECASE);
            return add(new EnumValue<>(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> validator) {
            List<String> path = path(name);
            spec.defineList(path, defaultValue, validator);
            return add(new ConfigValue<>(path, defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(spec, comments, values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            return path(path);
        }

        private List<String> path(List<String> path) {
            if (comment != null) {
                comments.put(path, " " + comment);
                comment = null;
            }
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        final List<String> path;
        final T defaultValue;
        CommentedConfig config;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /**
         * Each call reads the loaded config again; Forge caches the value after the first get
         * until the config reloads.
         */
        public T get() {
            if (config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return convert(config.get(path));
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue);
        }

        @Override
        T convert(Object raw) {
            return EnumGetMethod.NAME_IGNORECASE.get(raw, defaultValue.getDeclaringClass());
        }
    }
}
