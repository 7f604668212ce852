// Stand-in for NeoForge's DeferredRegister: entries bound into their registry when it is registered on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;

/**
 * register(IEventBus) ignores the bus and runs every supplier at once, registering and binding in
 * order, unlike NeoForge, which waits for RegisterEvent.
 */
public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final List<Runnable> binders = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(new Identifier(namespace, name));
        binders.add(() -> {
            I value = supplier.get();
            registry.register(holder.getId(), value);
            holder.bind(value);
        });
        return holder;
    }

    public void register(IEventBus modBus) {
        binders.forEach(Runnable::run);
    }
}
