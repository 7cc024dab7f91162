// Stand-in for Thaumaturge's TTRecipeTypes: the arcane workbench's recipe type.
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.content.recipe.workbench.ArcaneCraftingRecipe;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

public final class TTRecipeTypes {
    private static final RecipeType<ArcaneCraftingRecipe> ARCANE_TYPE =
        RecipeType.simple(ResourceLocation.fromNamespaceAndPath("thaumaturge", "arcane_crafting"));
    public static final Supplier<RecipeType<ArcaneCraftingRecipe>> ARCANE = () -> ARCANE_TYPE;

    private TTRecipeTypes() {}
}
