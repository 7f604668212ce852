// Stand-in for Minecraft's StringRepresentable: a saved name, and an enum's codec by it.
package net.minecraft.util;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        // An unknown name throws here, while Minecraft's codec returns an error result.
        return new Codec<>(value -> new JsonPrimitive(value.getSerializedName()), json -> Arrays.stream(values.get())
                .filter(value -> value.getSerializedName().equals(json.getAsString())).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown name " + json)));
    }
}
