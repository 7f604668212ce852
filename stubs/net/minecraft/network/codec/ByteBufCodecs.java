// Stand-in for Minecraft's ByteBufCodecs: stream codecs for numbers, text, lists, maps, optionals and entries.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Long> LONG = new StreamCodec<>(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>((buf, text) -> {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length is a fixed four-byte int with no cap, while Minecraft writes a VarInt and
        // limits the string length.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }, buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> new StreamCodec<>((buf, list) -> {
            buf.writeInt(list.size());
            list.forEach(value -> codec.encode(buf, value));
        }, buf -> {
            int size = buf.readInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(codec.decode(buf));
            }
            return list;
        });
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> key, StreamCodec<? super B, V> value) {
        return new StreamCodec<>((buf, map) -> {
            buf.writeInt(map.size());
            map.forEach((k, v) -> {
                key.encode(buf, k);
                value.encode(buf, v);
            });
        }, buf -> {
            int size = buf.readInt();
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) {
                map.put(key.decode(buf), value.decode(buf));
            }
            return map;
        });
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return new StreamCodec<>((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(Registry<T> registry) {
        // Writes the id as text, while Minecraft writes the entry's numeric registry id.
        return new StreamCodec<>((buf, holder) -> STRING_UTF8.encode(buf, holder.id().toString()),
                buf -> registry.get(Identifier.parse(STRING_UTF8.decode(buf))));
    }
}
