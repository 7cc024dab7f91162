// Stand-in for Thaumaturge's IArcaneCraftingInput: the arcane workbench's grid, which the workbench hands to its recipes.
package com.leclowndu93150.thaumaturge.api.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IArcaneCraftingInput {
    int width();
    int height();
    List<ItemStack> items();
}
