// Stand-in for the Thaumcraft API's ResearchRequirement: the research a recipe needs, or none; it has a key exactly when required.
package dev.pelnolio.thaumcraft.api.research;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

public record ResearchRequirement(Optional<ResearchKey> key) {
    public static ResearchRequirement none() { return new ResearchRequirement(Optional.empty()); }
    public static ResearchRequirement required(ResearchKey key) { return new ResearchRequirement(Optional.of(key)); }

    public static MapCodec<ResearchRequirement> optionalFieldOf(String name) {
        return ResearchKey.CODEC.optionalFieldOf(name).xmap(ResearchRequirement::new, ResearchRequirement::key);
    }

    public boolean isRequired() { return key.isPresent(); }
}
