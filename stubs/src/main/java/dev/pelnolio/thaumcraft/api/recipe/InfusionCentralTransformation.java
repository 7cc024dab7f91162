// Stand-in for the Thaumcraft API's InfusionCentralTransformation: what the infusion altar does to its central item.
package dev.pelnolio.thaumcraft.api.recipe;

import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface InfusionCentralTransformation {
    AspectAmounts aspects(ItemStack central, AspectAmounts required);
    ItemStack transform(ItemStack central, HolderLookup.Provider lookup);
    List<ItemStack> previewInputs(Level level, List<ItemStack> items);
    ItemStack transformOnCompletion(ItemStack central, ServerLevel level);
}
