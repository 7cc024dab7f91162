// Stand-in for the Thaumcraft API's ResearchKey: the id of a research entry, written "namespace:path".
package dev.pelnolio.thaumcraft.api.research;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record ResearchKey(String namespace, String path) {
    static final Codec<ResearchKey> CODEC = ResourceLocation.CODEC.xmap(
        id -> new ResearchKey(id.getNamespace(), id.getPath()), key -> ResourceLocation.fromNamespaceAndPath(key.namespace, key.path));

    public static ResearchKey parse(String serialized) {
        ResourceLocation id = ResourceLocation.parse(serialized);
        return new ResearchKey(id.getNamespace(), id.getPath());
    }

    public String serialized() { return namespace + ":" + path; }
}
