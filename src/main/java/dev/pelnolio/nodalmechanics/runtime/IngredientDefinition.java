/*
 * Ingredient logic as a stack predicate, plus display items and a simple flag.
 */
package dev.pelnolio.nodalmechanics.runtime;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public interface IngredientDefinition extends Predicate<ItemStack> {
    java.util.stream.Stream<ItemStack> getItems();
    boolean isSimple();
}
