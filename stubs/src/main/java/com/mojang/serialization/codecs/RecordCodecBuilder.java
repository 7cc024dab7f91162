// Stand-in for Mojang's serialization library (DataFixerUpper): builds a record's map codec from one field codec per component.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    private <T> RecordBuilder<T> encodeField(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return codec.encode(getter.apply(input), ops, prefix);
    }

    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface Function7<A, B, C, D, E, F, G, R> { R apply(A a, B b, C c, D d, E e, F f, G g); }

    public static final class Instance<O> {
        /**
         * Only five- and seven-field groups exist in this stub; DataFixerUpper's Instance has
         * group for one to sixteen fields.
         */
        @SuppressWarnings("unchecked")
        public <A, B, C, D, E> Product<O, Function5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new Product<>(List.of(a, b, c, d, e), (function, v) -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }

        @SuppressWarnings("unchecked")
        public <A, B, C, D, E, F, G> Product<O, Function7<A, B, C, D, E, F, G, O>> group(RecordCodecBuilder<O, A> a,
            RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
            RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new Product<>(List.of(a, b, c, d, e, f, g),
                (function, v) -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    public static final class Product<O, N> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final BiFunction<N, Object[], O> invoker;

        private Product(List<RecordCodecBuilder<O, ?>> fields, BiFunction<N, Object[], O> invoker) {
            this.fields = fields;
            this.invoker = invoker;
        }

        public MapCodec<O> apply(Instance<O> instance, N constructor) {
            return new MapCodec<>() {
                @Override public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int index = 0; index < values.length; index++) {
                        var field = fields.get(index).codec.decode(ops, input);
                        // Decoding stops at the first failing field and reports only its message,
                        // with no partial result; DataFixerUpper decodes every field and joins all
                        // their errors.
                        if (field.result().isEmpty()) return DataResult.error(() -> field.error().orElseThrow().message());
                        values[index] = field.result().get();
                    }
                    return DataResult.success(invoker.apply(constructor, values));
                }

                @Override public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    for (var field : fields) prefix = field.encodeField(input, ops, prefix);
                    return prefix;
                }

                @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return fields.stream().flatMap(field -> field.codec.keys(ops)); }
            };
        }
    }
}
