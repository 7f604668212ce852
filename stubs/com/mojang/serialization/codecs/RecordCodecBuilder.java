// Stand-in for DataFixerUpper's RecordCodecBuilder: a record's fields, in groups of 1, 4 and 7.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(O value, JsonObject into) {
        field.encode(getter.apply(value), into);
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * The real Instance has group overloads for every count from 1 to 16, so codecs with other
         * counts build there but not against this stub.
         */
        public <T1> Group<O, Function<T1, O>> group(RecordCodecBuilder<O, T1> f1) {
            return new Group<>(List.of(f1), f -> a -> f.apply((T1) a[0]));
        }

        public <T1, T2, T3, T4> Group<O, Function4<T1, T2, T3, T4, O>> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new Group<>(List.of(f1, f2, f3, f4), f -> a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }

        public <T1, T2, T3, T4, T5, T6, T7> Group<O, Function7<T1, T2, T3, T4, T5, T6, T7, O>> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                                                                                                   RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
            return new Group<>(List.of(f1, f2, f3, f4, f5, f6, f7), f -> a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    public record Group<O, F>(List<RecordCodecBuilder<O, ?>> fields, Function<F, Function<Object[], O>> constructor) {
        public MapCodec<O> apply(Instance<O> instance, F function) {
            Function<Object[], O> create = constructor.apply(function);
            return new MapCodec<>((value, json) -> fields.forEach(f -> f.write(value, json)),
                    json -> create.apply(fields.stream().map(f -> f.field.decode(json)).toArray()));
        }
    }
}
