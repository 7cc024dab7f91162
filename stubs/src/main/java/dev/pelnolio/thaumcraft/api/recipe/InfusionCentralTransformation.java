// Stand-in for the Thaumcraft API's InfusionCentralTransformation: what the infusion altar does to its central item.
package dev.pelnolio.thaumcraft.api.recipe;

import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface InfusionCentralTransformation {
    /** The essentia the infusion costs, given the recipe's own required aspects. */
    AspectAmounts aspects(ItemStack central, AspectAmounts required);
    /** The output shown before the infusion runs. */
    ItemStack transform(ItemStack central, HolderLookup.Provider lookup);
    /** Central items to show in the recipe preview. */
    List<ItemStack> previewInputs(Level level, List<ItemStack> items);
    /** The output the altar gives when the infusion completes. */
    ItemStack transformOnCompletion(ItemStack central, ServerLevel level);
}
