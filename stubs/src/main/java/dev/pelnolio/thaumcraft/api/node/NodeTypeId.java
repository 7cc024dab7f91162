// Stand-in for the Thaumcraft API's NodeTypeId: the id of an aura node type.
package dev.pelnolio.thaumcraft.api.node;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record NodeTypeId(ResourceLocation id) {
    public static final NodeTypeId NORMAL = new NodeTypeId(ResourceLocation.fromNamespaceAndPath("thaumcraft", "normal"));
    public static final Codec<NodeTypeId> CODEC = ResourceLocation.CODEC.xmap(NodeTypeId::new, NodeTypeId::id);

    @Override public String toString() { return id.toString(); }
}
