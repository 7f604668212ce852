// Stand-in for Minecraft's ComponentSerialization: a Component as the JSON of its fields, on the wire as that JSON's text.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    private static final Gson GSON = new Gson();

    public static final Codec<Component> CODEC = new Codec<>(GSON::toJsonTree, json -> GSON.fromJson(json, MutableComponent.class));
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = new StreamCodec<>(
            (buf, component) -> ByteBufCodecs.STRING_UTF8.encode(buf, CODEC.encode(component).toString()),
            buf -> CODEC.decode(JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))));
}
