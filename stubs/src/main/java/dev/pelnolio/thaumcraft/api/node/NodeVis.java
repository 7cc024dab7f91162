// Stand-in for the Thaumcraft API's NodeVis: the vis an aura node holds, by aspect.
package dev.pelnolio.thaumcraft.api.node;

import dev.pelnolio.thaumcraft.api.aspect.AspectId;

import java.util.Map;

public record NodeVis(Map<AspectId, Integer> amounts) {
    public NodeVis { amounts = Map.copyOf(amounts); }
}
