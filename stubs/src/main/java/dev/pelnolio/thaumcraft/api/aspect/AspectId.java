// Stand-in for the Thaumcraft API's AspectId: an aspect's id, ordered as ids are.
package dev.pelnolio.thaumcraft.api.aspect;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record AspectId(ResourceLocation id) implements Comparable<AspectId> {
    public static final Codec<AspectId> CODEC = ResourceLocation.CODEC.xmap(AspectId::new, AspectId::id);

    @Override public int compareTo(AspectId other) { return id.compareTo(other.id); }
    @Override public String toString() { return id.toString(); }
}
