// Stand-in for the Thaumcraft API's AuraNodeState: an aura node's source, type, modifier, and its current and base vis.
package dev.pelnolio.thaumcraft.api.node;

import java.util.Optional;
import java.util.UUID;

public record AuraNodeState(Optional<UUID> source, NodeTypeId type, NodeModifierId modifier, NodeVis vis, NodeVis baseVis) {}
