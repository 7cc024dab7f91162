// Stand-in for Minecraft's Ingredient, with NeoForge's custom ingredients: a test on stacks, by item or by a custom type.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private static final Codec<ItemStack> ITEM_VALUE = Registry.get(Registries.ITEM).byNameCodec().fieldOf("item").codec()
        .xmap(ItemStack::new, ItemStack::getItem);
    private static final Registry<IngredientType<?>> TYPES = Registry.get(NeoForgeRegistries.Keys.INGREDIENT_TYPES);

    /** {"item": id}, or {"type": id, ...} decoded by the registered ingredient type; this stand-in writes one item at most. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        // Only a single JSON object decodes here, so a list of values fails in getMap; Minecraft's
        // Ingredient codec also reads a list of values and {"tag": id} entries.
        @Override public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> map.get("type") == null ? ITEM_VALUE.parse(ops, input).map(item -> of(Stream.of(item)))
                : TYPES.byNameCodec().parse(ops, map.get("type")).flatMap(type -> type.codec().decode(ops, map)).map(ICustomIngredient::toVanilla));
        }

        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input) {
            if (input.custom != null) return encodeCustom(ops, input.custom.getType(), input.custom);
            // An ingredient with two or more item values gives an error here, where Minecraft's
            // codec writes such an ingredient as a list of values.
            return input.values.size() == 1 ? ITEM_VALUE.encodeStart(ops, input.values.get(0)) : DataResult.error(() -> "Not one item: " + input.values);
        }
    };
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.flatXmap(Ingredient::nonEmpty, Ingredient::nonEmpty);
    public static final Codec<List<Ingredient>> LIST_CODEC_NONEMPTY = CODEC_NONEMPTY.listOf();
    /** The stacks the ingredient lists, as the client needs them to show and test it. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buffer, ingredient) -> {
        ItemStack[] items = ingredient.getItems();
        buffer.writeVarInt(items.length);
        for (ItemStack item : items) ItemStack.STREAM_CODEC.encode(buffer, item);
    }, buffer -> {
        List<ItemStack> items = new ArrayList<>();
        for (int count = buffer.readVarInt(); count > 0; count--) items.add(ItemStack.STREAM_CODEC.decode(buffer));
        return of(items.stream());
    });

    private final List<ItemStack> values;
    private final ICustomIngredient custom;

    public Ingredient(ICustomIngredient custom) { this(List.of(), custom); }

    private Ingredient(List<ItemStack> values, ICustomIngredient custom) {
        this.values = values;
        this.custom = custom;
    }

    public static Ingredient of(Item... items) { return of(Arrays.stream(items).map(ItemStack::new)); }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<ItemStack> values = stacks.filter(stack -> !stack.isEmpty()).toList();
        return values.isEmpty() ? EMPTY : new Ingredient(values, null);
    }

    /** Item values match any stack of their item, whatever its components. */
    @Override public boolean test(ItemStack stack) {
        return custom != null ? custom.test(stack) : values.stream().anyMatch(value -> stack.is(value.getItem()));
    }

    public ItemStack[] getItems() {
        return (custom != null ? custom.getItems() : values.stream()).map(ItemStack::copy).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() { return custom == null && values.isEmpty(); }

    private static DataResult<Ingredient> nonEmpty(Ingredient ingredient) {
        return ingredient.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
            : DataResult.success(ingredient);
    }

    @SuppressWarnings("unchecked")
    private static <T, C extends ICustomIngredient> DataResult<T> encodeCustom(DynamicOps<T> ops, IngredientType<C> type, ICustomIngredient value) {
        RecordBuilder<T> builder = new RecordBuilder<>(ops).add("type", DataResult.success(ops.createString(TYPES.getKey(type).toString())));
        return type.codec().encode((C) value, ops, builder).build();
    }
}
