// Stand-in for the Thaumcraft API's NodeModifierId: the id of an aura node modifier.
package dev.pelnolio.thaumcraft.api.node;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record NodeModifierId(ResourceLocation id) {
    public static final NodeModifierId NONE = new NodeModifierId(ResourceLocation.fromNamespaceAndPath("thaumcraft", "none"));
    public static final Codec<NodeModifierId> CODEC = ResourceLocation.CODEC.xmap(NodeModifierId::new, NodeModifierId::id);

    @Override public String toString() { return id.toString(); }
}
