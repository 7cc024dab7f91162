/*
 * Recipe serializer contract that restates the two codec methods, the map codec for data files and
 * the stream codec for network sync.
 */
package dev.pelnolio.nodalmechanics.runtime;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

public interface NativeRecipeSerializer<T extends Recipe<?>> extends RecipeSerializer<T> {
    MapCodec<T> codec();
    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
