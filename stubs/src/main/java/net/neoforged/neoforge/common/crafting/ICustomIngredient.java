// Stand-in for NeoForge's ICustomIngredient: ingredient logic beyond a list of items.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface ICustomIngredient {
    boolean test(ItemStack stack);
    Stream<ItemStack> getItems();
    boolean isSimple();
    IngredientType<?> getType();

    default Ingredient toVanilla() { return new Ingredient(this); }
}
