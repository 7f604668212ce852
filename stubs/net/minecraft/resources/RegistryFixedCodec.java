// Stand-in for Minecraft's RegistryFixedCodec: a registry entry saved as its id.
package net.minecraft.resources;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec {
    public static <E> Codec<Holder<E>> create(Registry<E> registry) {
        return new Codec<>(holder -> new JsonPrimitive(holder.id().toString()), json -> registry.get(Identifier.parse(json.getAsString())));
    }
}
