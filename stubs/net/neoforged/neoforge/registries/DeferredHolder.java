// Stand-in for NeoForge's DeferredHolder: an entry that exists once its register is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The value is set only by bind from DeferredRegister; get throws until then.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private @Nullable T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return value;
    }
}
