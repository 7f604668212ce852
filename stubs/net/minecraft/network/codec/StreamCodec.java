// Stand-in for Minecraft's StreamCodec: a value written to a buffer and read back.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Unlike Minecraft, where StreamCodec is an interface built through factories such as of, this
 * stub is a record holding one encoder and one decoder.
 */
public record StreamCodec<B, V>(BiConsumer<B, V> encoder, Function<B, V> decoder) {
    public void encode(B buf, V value) {
        encoder.accept(buf, value);
    }

    public V decode(B buf) {
        return decoder.apply(buf);
    }

    public <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    public interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    /**
     * Only the one-, four- and seven-field composites exist in this stub; Minecraft also offers
     * the other field counts.
     */
    public static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> constructor) {
        return new StreamCodec<>((buf, value) -> c1.encode(buf, g1.apply(value)), buf -> constructor.apply(c1.decode(buf)));
    }

    public static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
                                                                     StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
                                                                     Function4<T1, T2, T3, T4, C> constructor) {
        return new StreamCodec<>((buf, value) -> {
            c1.encode(buf, g1.apply(value));
            c2.encode(buf, g2.apply(value));
            c3.encode(buf, g3.apply(value));
            c4.encode(buf, g4.apply(value));
        }, buf -> constructor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf)));
    }

    public static <B, C, T1, T2, T3, T4, T5, T6, T7> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
                                                                                 StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
                                                                                 StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
                                                                                 StreamCodec<? super B, T7> c7, Function<C, T7> g7, Function7<T1, T2, T3, T4, T5, T6, T7, C> constructor) {
        return new StreamCodec<>((buf, value) -> {
            c1.encode(buf, g1.apply(value));
            c2.encode(buf, g2.apply(value));
            c3.encode(buf, g3.apply(value));
            c4.encode(buf, g4.apply(value));
            c5.encode(buf, g5.apply(value));
            c6.encode(buf, g6.apply(value));
            c7.encode(buf, g7.apply(value));
        }, buf -> constructor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf), c6.decode(buf), c7.decode(buf)));
    }
}
