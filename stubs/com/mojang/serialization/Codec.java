// Stand-in for DataFixerUpper's Codec: turns a value into a Gson JsonElement and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public record Codec<A>(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
    public static final Codec<Long> LONG = new Codec<>(JsonPrimitive::new, JsonElement::getAsLong);
    public static final Codec<Float> FLOAT = new Codec<>(JsonPrimitive::new, JsonElement::getAsFloat);

    public JsonElement encode(A value) {
        return encoder.apply(value);
    }

    /**
     * Bad or missing JSON throws here, e.g. getAsFloat on a non-number; the real Codec decodes
     * through DynamicOps and reports such failures as an error DataResult.
     */
    public A decode(JsonElement json) {
        return decoder.apply(json);
    }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return new Codec<>(map -> {
            JsonObject json = new JsonObject();
            map.forEach((k, v) -> json.add(key.encode(k).getAsString(), value.encode(v)));
            return json;
        }, json -> {
            Map<K, V> map = new HashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(key.decode(new JsonPrimitive(e.getKey())), value.decode(e.getValue())));
            return map;
        });
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> {
            JsonArray json = new JsonArray();
            list.forEach(v -> json.add(encode(v)));
            return json;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(decode(e)));
            return list;
        });
    }

    public MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((value, json) -> json.add(name, encode(value)), json -> decode(json.get(name)));
    }

    public MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((value, json) -> value.ifPresent(v -> json.add(name, encode(v))),
                json -> Optional.ofNullable(json.get(name)).map(this::decode));
    }
}
