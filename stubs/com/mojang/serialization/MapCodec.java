// Stand-in for DataFixerUpper's MapCodec: a value's fields in a JsonObject and back.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record MapCodec<A>(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
    public void encode(A value, JsonObject into) {
        encoder.accept(value, into);
    }

    /**
     * Reads the JsonObject directly and throws on failure; the real one returns a DataResult.
     */
    public A decode(JsonObject from) {
        return decoder.apply(from);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return new Codec<>(value -> {
            JsonObject json = new JsonObject();
            encode(value, json);
            return json;
        }, json -> decode(json.getAsJsonObject()));
    }
}
