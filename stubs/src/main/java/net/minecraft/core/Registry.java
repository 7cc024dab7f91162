// Stand-in for Minecraft's registries: one id-to-value table per registry key, filled by the host and by registration events.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, Holder<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder<T>> byValue = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        // Any key gets a new empty registry on first request; Minecraft has a fixed set of
        // registries.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, ignored -> new Registry<>());
    }

    public Holder<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        Holder<T> holder = new Holder<>(id, value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** Null when nothing is registered under id. */
    public T get(ResourceLocation id) { return getHolder(id).map(Holder::value).orElse(null); }
    public Optional<Holder<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    /**
     * Throws for an unregistered value, where Minecraft's getKey returns null.
     */
    public ResourceLocation getKey(T value) { return wrapAsHolder(value).key(); }

    /**
     * Throws for an unregistered value; Minecraft's registry wraps it as a direct holder instead.
     */
    public Holder<T> wrapAsHolder(T value) {
        Holder<T> holder = byValue.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered value: " + value);
        return holder;
    }

    public Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> getHolder(id).map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown registry key: " + id)), Holder::key);
    }

    public Codec<T> byNameCodec() { return holderByNameCodec().xmap(Holder::value, this::wrapAsHolder); }
}
