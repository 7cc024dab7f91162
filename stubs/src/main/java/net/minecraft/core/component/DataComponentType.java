// Stand-in for Minecraft's DataComponentType: one kind of per-stack data, saved through its codec (null: never saved).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public final class DataComponentType<T> {
    private final ResourceLocation id;
    private final Codec<T> codec;

    public DataComponentType(ResourceLocation id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public ResourceLocation id() { return id; }
    public Codec<T> codec() { return codec; }

    @Override public String toString() { return id.toString(); }
}
