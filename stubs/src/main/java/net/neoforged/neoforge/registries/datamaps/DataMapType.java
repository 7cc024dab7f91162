// Stand-in for NeoForge's DataMapType: a kind of data that data packs attach to a registry's entries.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DataMapType<R, T> {
    private final ResourceLocation id;
    private final ResourceKey<Registry<R>> registryKey;
    private final Codec<T> codec;
    private final Codec<T> networkCodec;
    private final boolean mandatorySync;

    protected DataMapType(Builder<R, T> builder) {
        id = builder.id;
        registryKey = builder.registryKey;
        codec = builder.codec;
        networkCodec = builder.networkCodec;
        mandatorySync = builder.mandatorySync;
    }

    public static <R, T> Builder<R, T> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id, registry, codec);
    }

    public ResourceLocation id() { return id; }
    public ResourceKey<Registry<R>> registryKey() { return registryKey; }
    public Codec<T> codec() { return codec; }
    /** Null when the data stays on the server. */
    public Codec<T> networkCodec() { return networkCodec; }
    public boolean mandatorySync() { return mandatorySync; }

    public static class Builder<R, T> {
        private final ResourceLocation id;
        private final ResourceKey<Registry<R>> registryKey;
        private final Codec<T> codec;
        private Codec<T> networkCodec;
        private boolean mandatorySync;

        protected Builder(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
            this.id = id;
            this.registryKey = registryKey;
            this.codec = codec;
        }

        public Builder<R, T> synced(Codec<T> networkCodec, boolean mandatory) {
            this.networkCodec = networkCodec;
            this.mandatorySync = mandatory;
            return this;
        }

        public DataMapType<R, T> build() { return new DataMapType<>(this); }
    }
}
