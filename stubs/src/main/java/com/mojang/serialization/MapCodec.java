// Stand-in for Mojang's serialization library (DataFixerUpper): a codec for some of the fields of one map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.stream.Stream;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);
    public abstract <T> Stream<T> keys(DynamicOps<T> ops);

    /** Reads no field and always gives value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value); }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.empty(); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, DataResult<A>> from) {
        MapCodec<A> codec = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return codec.decode(ops, input).flatMap(to); }
            @Override public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                var value = from.apply(input);
                return value.result().map(result -> codec.encode(result, ops, prefix)).orElseGet(() -> prefix.withErrorsFrom(value));
            }
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return codec.keys(ops); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    /**
     * Maps are only read and written in their plain form here, while the library's codec()
     * switches to a compressed list form when the ops compress maps.
     */
    public Codec<A> codec() {
        MapCodec<A> codec = this;
        return new Codec<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(map -> codec.decode(ops, map)); }
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return codec.encode(input, ops, new RecordBuilder<>(ops)).build();
            }
        };
    }
}
