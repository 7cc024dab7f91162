/*
 * Recipe ingredient that accepts a Node Matrix only if its stored attunement is active and the
 * current Matrix definition exists and is available. Its listed items are attuned matrices built
 * from that definition's active creative examples.
 */
package dev.pelnolio.nodalmechanics;

import com.mojang.serialization.MapCodec;

import dev.pelnolio.nodalmechanics.runtime.IngredientDefinition;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** A dynamically matched arcane recipe ingredient for every active attuned Matrix. */
public enum AttunedMatrixIngredient implements IngredientDefinition {
    INSTANCE;

    public static final MapCodec<AttunedMatrixIngredient> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test(ItemStack stack) {
        MatrixDefinition definition = MatrixDefinition.current();
        // A stack is rejected whenever the definition is null or unavailable, whatever its own
        // attunement holds.
        return NodeMatrixItem.state(stack).active() && definition != null && definition.available();
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public Stream<ItemStack> getItems() {
        MatrixDefinition definition = MatrixDefinition.current();
        return definition == null || !definition.available() ? Stream.empty() : definition.creativeExamples().stream()
            .filter(Attunement::active)
            .map(NodeMatrixItem::attuned);
    }
}
