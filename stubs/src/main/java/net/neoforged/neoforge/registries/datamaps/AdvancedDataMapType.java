// Stand-in for NeoForge's AdvancedDataMapType: a DataMapType that says how two packs' values for one entry merge.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * No remover here; NeoForge's AdvancedDataMapType also takes a DataMapValueRemover for removal
 * entries.
 */
public final class AdvancedDataMapType<R, T> extends DataMapType<R, T> {
    private AdvancedDataMapType(Builder<R, T> builder) { super(builder); }

    public static <R, T> Builder<R, T> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id, registry, codec);
    }

    /** Merges the value already loaded (first) with one from a later pack (second). */
    public interface DataMapValueMerger<R, T> {
        T merge(Registry<R> registry, ResourceLocation firstSource, T first, ResourceLocation secondSource, T second);
    }

    public static final class Builder<R, T> extends DataMapType.Builder<R, T> {
        private Builder(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) { super(id, registryKey, codec); }

        /** The example host loads one pack, so this stand-in never merges. */
        public Builder<R, T> merger(DataMapValueMerger<R, T> merger) { return this; }

        @Override public AdvancedDataMapType<R, T> build() { return new AdvancedDataMapType<>(this); }
    }
}
