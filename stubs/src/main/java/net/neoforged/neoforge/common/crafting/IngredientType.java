// Stand-in for NeoForge's IngredientType: the registered codec of one kind of custom ingredient.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

/**
 * Unlike NeoForge's, this stub record holds no stream codec.
 */
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {}
