/*
 * Holds a Node Matrix's seed counts per Aspect as an unmodifiable map in key order, checked
 * against fixed limits when built. The codec adds one more rule, that a decoded map is not empty.
 * Callers read the value through active() and multiplied().
 */
package dev.pelnolio.nodalmechanics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.aspect.AspectApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** Immutable, sorted source-seed accumulation carried by a Node Matrix. */
public record Attunement(Map<AspectId, Integer> seeds) {
    public static final int MAX_SEEDS = 1024;
    public static final int MAX_ASPECTS = 256;
    public static final Attunement EMPTY = new Attunement(Map.of());
    public static final Codec<Attunement> CODEC = Codec.unboundedMap(AspectId.CODEC, Codec.intRange(1, MAX_SEEDS))
        .comapFlatMap(Attunement::decode, Attunement::seeds);

    public Attunement {
        // Rejects more than 256 Aspects, any count outside 1 to 1024, or a total above 1024.
        // Summing as long keeps the total check itself from overflowing.
        if (seeds.size() > MAX_ASPECTS || seeds.values().stream().anyMatch(amount -> amount == null || amount < 1 || amount > MAX_SEEDS)
            || seeds.values().stream().mapToLong(Integer::longValue).sum() > MAX_SEEDS) {
            throw new IllegalArgumentException("Matrix attunement exceeds storage safety bounds");
        }
        // Entries are copied in key order, so iteration order never depends on the caller's map. A
        // null key throws.
        LinkedHashMap<AspectId, Integer> sorted = new LinkedHashMap<>();
        seeds.entrySet().stream()
            .sorted(Map.Entry.comparingByKey())
            .forEach(entry -> sorted.put(Objects.requireNonNull(entry.getKey()), entry.getValue()));
        seeds = Collections.unmodifiableMap(sorted);
    }

    private static DataResult<Attunement> decode(Map<AspectId, Integer> seeds) {
        try {
            if (seeds.isEmpty()) {
                throw new IllegalArgumentException("An attunement must contain a seed");
            }
            return DataResult.success(new Attunement(seeds));
        } catch (IllegalArgumentException exception) {
            // Constructor failures become a codec error rather than an exception, so bad saved
            // data fails to decode.
            return DataResult.error(exception::getMessage);
        }
    }

    /** Active only when it holds seeds and every seeded Aspect is registered. */
    public boolean active() {
        return !seeds.isEmpty() && seeds.keySet().stream().allMatch(id -> AspectApi.registry().get(id).isPresent());
    }

    public AspectAmounts multiplied(int multiplier) {
        LinkedHashMap<AspectId, Integer> amounts = new LinkedHashMap<>();
        // multiplyExact throws ArithmeticException on overflow. For example, seeds {a: 3} with
        // multiplier 10 give a: 30.
        seeds.forEach((id, seedCount) -> amounts.put(id, Math.multiplyExact(seedCount, multiplier)));
        return new AspectAmounts(amounts);
    }

}
