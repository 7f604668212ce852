// Stand-in for Minecraft's Registry: ids mapped to holders; it is its own key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, Holder<T>> entries = new LinkedHashMap<>();

    public Holder<T> register(Identifier id, T value) {
        Holder<T> holder = new Holder<>(id, value);
        entries.put(id, holder);
        return holder;
    }

    public Holder<T> get(Identifier id) {
        Holder<T> holder = entries.get(id);
        if (holder == null) {
            throw new IllegalArgumentException("Unknown registry id " + id);
        }
        return holder;
    }

    /**
     * A value that is not registered throws here, while Minecraft's getKey returns null.
     */
    public Identifier getKey(T value) {
        return entries.values().stream().filter(holder -> holder.value() == value).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Not registered: " + value)).id();
    }
}
