// Stand-in for the Thaumcraft API's ThaumcraftApi: keeps the infusion central transformations for the altar.
package dev.pelnolio.thaumcraft.api;

import dev.pelnolio.thaumcraft.api.recipe.InfusionCentralTransformation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class ThaumcraftApi {
    private static final Map<ResourceLocation, InfusionCentralTransformation> TRANSFORMATIONS = new LinkedHashMap<>();

    private ThaumcraftApi() {}

    public static Registration registerInfusionCentralTransformation(ResourceLocation id, InfusionCentralTransformation transformation) {
        if (TRANSFORMATIONS.putIfAbsent(id, transformation) != null) throw new IllegalStateException("Duplicate infusion central transformation: " + id);
        return new Registration(id);
    }

    public static Optional<InfusionCentralTransformation> infusionCentralTransformation(ResourceLocation id) {
        return Optional.ofNullable(TRANSFORMATIONS.get(id));
    }
}
