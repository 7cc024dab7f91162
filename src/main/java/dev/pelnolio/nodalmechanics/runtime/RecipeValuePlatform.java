/*
 * Aliases to vanilla codecs for recipe ingredients, item stacks and enchantments in data files and
 * on the wire, plus item stack component validation.
 */
package dev.pelnolio.nodalmechanics.runtime;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RecipeValuePlatform {
    private RecipeValuePlatform() {}

    public static final Codec<Ingredient> INGREDIENT = Ingredient.CODEC;
    /**
     * The NONEMPTY variants reject an empty ingredient or an empty ingredient list when decoding.
     */
    public static final Codec<Ingredient> INGREDIENT_NONEMPTY = Ingredient.CODEC_NONEMPTY;
    public static final Codec<List<Ingredient>> INGREDIENT_LIST = Ingredient.LIST_CODEC_NONEMPTY;
    public static final Codec<ItemStack> ITEM_CODEC = ItemStack.CODEC;
    public static final Codec<ItemStack> STRICT_ITEM = ItemStack.STRICT_CODEC;
    public static final Codec<Holder<Enchantment>> ENCHANTMENT_CODEC = Enchantment.CODEC;

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> INGREDIENT_WIRE =
            Ingredient.CONTENTS_STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> ENCHANTMENT_WIRE =
            Enchantment.STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> VALIDATED_ITEM =
            ItemStack.validatedStreamCodec(ItemStack.STREAM_CODEC);

    /**
     * Fixed set of key names for an item result object; Set.of makes it immutable.
     */
    public static final Set<String> ITEM_RESULT_KEYS = Set.of("id", "item", "count", "components");

    public static DataResult<Unit> validateStack(ItemStack stack) {
        // Reports inconsistent components as an error result rather than throwing.
        return ItemStack.validateComponents(stack.getComponents());
    }
}
