// Stand-in for the Thaumcraft API's ArcaneCraftingApi: the arcane crafting recipe type.
package dev.pelnolio.thaumcraft.api.recipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

public final class ArcaneCraftingApi {
    private static final RecipeType<ArcaneCraftingRecipe> TYPE =
        RecipeType.simple(ResourceLocation.fromNamespaceAndPath("thaumcraft", "arcane_crafting"));

    private ArcaneCraftingApi() {}

    public static RecipeType<ArcaneCraftingRecipe> recipeType() { return TYPE; }
}
