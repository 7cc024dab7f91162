// Stand-in for the Thaumcraft API's ArcaneCraftingRecipe: an arcane recipe over a crafting grid.
package dev.pelnolio.thaumcraft.api.recipe;

import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;

public interface ArcaneCraftingRecipe extends Recipe<CraftingInput> {}
