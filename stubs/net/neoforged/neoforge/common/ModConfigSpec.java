// Stand-in for NeoForge's ModConfigSpec: boolean options, readable once their spec is loaded.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Only boolean options exist here, and comment() is ignored. load parses each value with
 * Boolean.parseBoolean, so any text other than true, in any case, reads as false.
 */
public class ModConfigSpec {
    private final List<BooleanValue> values;
    private boolean loaded;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    public void load(Properties config) {
        for (BooleanValue value : values) {
            value.value = Boolean.parseBoolean(config.getProperty(value.name, String.valueOf(value.defaultValue)).strip());
        }
        loaded = true;
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(name, defaultValue);
            values.add(value);
            return value;
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> constructor) {
            T config = constructor.apply(this);
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return Pair.of(config, spec);
        }
    }

    public static class BooleanValue implements BooleanSupplier {
        private final String name;
        private final boolean defaultValue;
        private boolean value;
        private ModConfigSpec spec;

        private BooleanValue(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public boolean getAsBoolean() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + name);
            }
            return value;
        }
    }
}
