/*
 * Immutable weighted choice table: the constructor validates and normalises the weights, and
 * select maps an integer roll in [0, total) to one option.
 */
package dev.pelnolio.nodalmechanics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public record WeightedOptions<T>(Map<T, Integer> weights) {
    public WeightedOptions(Map<T, Integer> weights) {
        // The caps keep the sum within int range: 64 options at 1000000 each total 64000000.
        if (weights.isEmpty() || weights.size() > 64 || weights.values().stream()
                .anyMatch(weight -> weight == null || weight < 0 || weight > 1_000_000)
                || weights.values().stream().mapToInt(Integer::intValue).sum() == 0) {
            throw new IllegalArgumentException("Weights require 1..64 options, 0..1000000 each and a positive total");
        }
        LinkedHashMap<T, Integer> copy = new LinkedHashMap<>();
        // Entries are ordered by key string and zero weights are dropped, so selection order is
        // stable and re-encoding omits zero-weight options.
        weights.entrySet().stream().sorted(Comparator.comparing(entry -> entry.getKey().toString()))
                .filter(entry -> entry.getValue() > 0)
                .forEach(entry -> copy.put(entry.getKey(), entry.getValue()));
        this.weights = Collections.unmodifiableMap(copy);
    }

    public static <T> Codec<WeightedOptions<T>> codec(Codec<T> key) {
        // Validation failures become DataResult errors instead of exceptions during decoding.
        return Codec.unboundedMap(key, Codec.intRange(0, 1_000_000)).comapFlatMap(map -> {
            try { return DataResult.success(new WeightedOptions<>(map)); }
            catch (IllegalArgumentException exception) { return DataResult.error(exception::getMessage); }
        }, WeightedOptions::weights);
    }

    public int total() { return weights.values().stream().mapToInt(Integer::intValue).sum(); }

    public T select(int roll) {
        if (roll < 0 || roll >= total()) throw new IllegalArgumentException("Roll outside weight table");
        int remaining = roll;
        for (var entry : weights.entrySet()) {
            // Subtracts weights in order until the roll falls inside one: with a=3 and b=5, roll 2
            // gives a and roll 4 gives b.
            remaining -= entry.getValue();
            if (remaining < 0) return entry.getKey();
        }
        throw new IllegalStateException("Empty weight table");
    }
}
