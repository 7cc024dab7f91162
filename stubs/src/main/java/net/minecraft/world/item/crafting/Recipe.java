// Stand-in for Minecraft's Recipe: what a crafting station asks of a recipe over its input I.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);
    ItemStack assemble(I input, HolderLookup.Provider registries);
    NonNullList<ItemStack> getRemainingItems(I input);
    boolean canCraftInDimensions(int width, int height);
    ItemStack getResultItem(HolderLookup.Provider registries);
    NonNullList<Ingredient> getIngredients();
    boolean isSpecial();
    RecipeSerializer<?> getSerializer();
    RecipeType<?> getType();
    /**
     * Defaults to an empty stack here; Minecraft's default shows a crafting table.
     */
    default ItemStack getToastSymbol() { return ItemStack.EMPTY; }
}
