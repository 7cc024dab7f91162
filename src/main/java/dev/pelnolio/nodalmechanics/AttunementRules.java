/*
 * Describes which aspect sources an attunement may take and how many seeds they give, and reads
 * and writes those limits as data. The codec parses each field within its own range and builds the
 * record. It then runs a cross-field check on both decode and encode, so a rule set that fails the
 * check is rejected either way. Aspect filters are optional fields that fall back to empty lists
 * and are left out on encode when empty. allows then treats an empty allow list as allowing every
 * aspect.
 */
package dev.pelnolio.nodalmechanics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.pelnolio.thaumcraft.api.aspect.AspectId;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public record AttunementRules(
    int minSources, int maxSources, int seedsPerSource, int maxSeeds,
    List<AspectId> allowedAspects, List<AspectId> blockedAspects,
    String existing // reject, replace, append
) {
    /**
     * Copies both lists into unmodifiable lists, so later edits to the caller's lists do not reach
     * the record. Only these copies happen here; the bounds checks run in CODEC.
     */
    public AttunementRules {
        allowedAspects = List.copyOf(allowedAspects);
        blockedAspects = List.copyOf(blockedAspects);
    }

    public static final Codec<AttunementRules> CODEC = validate(RecordCodecBuilder.create(i -> i.group(
        Codec.intRange(1, 8).fieldOf("min_sources").forGetter(AttunementRules::minSources),
        Codec.intRange(1, 8).fieldOf("max_sources").forGetter(AttunementRules::maxSources),
        Codec.intRange(1, Attunement.MAX_SEEDS).fieldOf("seeds_per_source").forGetter(AttunementRules::seedsPerSource),
        Codec.intRange(1, Attunement.MAX_SEEDS).fieldOf("max_seeds").forGetter(AttunementRules::maxSeeds),
        optionalField(AspectId.CODEC.listOf(), "allowed_aspects", List.of())
            .forGetter(AttunementRules::allowedAspects),
        optionalField(AspectId.CODEC.listOf(), "blocked_aspects", List.of())
            .forGetter(AttunementRules::blockedAspects),
        Codec.STRING.fieldOf("existing_attunement").forGetter(AttunementRules::existing))
        .apply(i, AttunementRules::new)), rules -> rules.valid()
        ? DataResult.success(rules)
        : DataResult.error(() -> "Invalid attunement bounds, aspect filters or existing_attunement policy"));

    /**
     * Adds the checks that single-field ranges cannot express, such as that the minimum number of
     * sources fits within the seed cap. With min_sources 2 and seeds_per_source 3, max_seeds must
     * be at least 6.
     */
    private boolean valid() { return minSources >= 1 && minSources <= maxSources && maxSources <= 8
        && seedsPerSource >= 1 && maxSeeds <= Attunement.MAX_SEEDS && minSources * seedsPerSource <= maxSeeds
        && allowedAspects.size() <= Attunement.MAX_ASPECTS && blockedAspects.size() <= Attunement.MAX_ASPECTS
        && List.of("reject", "replace", "append").contains(existing); }
    /**
     * A blocked aspect is refused even when it is also in the allow list.
     */
    public boolean allows(AspectId id) { return (allowedAspects.isEmpty() || allowedAspects.contains(id)) && !blockedAspects.contains(id); }

    private static <A> MapCodec<A> optionalField(Codec<A> codec, String name, A empty) {
        // Encoding a value equal to the default gives an empty Optional, so the key is dropped
        // from the output.
        return optionalField(codec, name).xmap(optional -> optional.orElse(empty), value -> Objects.equals(value, empty) ? Optional.empty() : Optional.of(value));
    }

    private static <A> MapCodec<Optional<A>> optionalField(Codec<A> codec, String name) {
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                var field = input.get(name);
                // Only an absent key counts as missing; a present key whose value fails to parse
                // fails the whole decode.
                return field == null ? DataResult.success(Optional.empty()) : codec.parse(ops, field).map(Optional::of);
            }

            @Override public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.map(value -> prefix.add(name, codec.encodeStart(ops, value))).orElse(prefix);
            }

            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(name)); }
        };
    }

    private static <T> Codec<T> validate(Codec<T> codec, Function<T, DataResult<T>> check) { return codec.flatXmap(check, check); }
}
