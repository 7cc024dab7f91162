// Stand-in for the Thaumcraft API's NodeApi: the registered node types and modifiers, and jarred nodes.
package dev.pelnolio.thaumcraft.api.node;

import dev.pelnolio.thaumcraft.api.ThaumcraftContent;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class NodeApi {
    /** The node a jar holds; this stand-in does not save it. */
    public static final DataComponentType<AuraNodeState> NODE =
        new DataComponentType<>(ResourceLocation.fromNamespaceAndPath("thaumcraft", "aura_node"), null);
    private static final NodeRegistry REGISTRY = new NodeRegistry();

    private NodeApi() {}

    public static NodeRegistry registry() { return REGISTRY; }

    public static ItemStack createJar(AuraNodeState state) {
        ItemStack jar = new ItemStack(ThaumcraftContent.item("jarred_node"));
        jar.set(NODE, state);
        return jar;
    }

    public static final class NodeRegistry {
        private final Set<Object> ids = new HashSet<>();

        private NodeRegistry() {}

        /** A NodeTypeId or a NodeModifierId. */
        public void register(Object id) { ids.add(id); }
        public <T> Optional<T> get(T id) { return Optional.of(id).filter(ids::contains); }
    }
}
