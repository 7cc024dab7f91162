// Stand-in for Minecraft's DataComponents: the game's own component types that the mod reads, entered in the registry.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;

/**
 * Only four of the game's component types.
 */
public final class DataComponents {
    public static final Registry<DataComponentType<?>> REGISTRY = Registry.get(Registries.DATA_COMPONENT_TYPE);
    public static final DataComponentType<Rarity> RARITY = register("rarity", Rarity.CODEC);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.intRange(1, Integer.MAX_VALUE));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99));
    public static final DataComponentType<FoodProperties> FOOD = register("food", FoodProperties.CODEC);

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        var type = new DataComponentType<>(ResourceLocation.fromNamespaceAndPath("minecraft", name), codec);
        REGISTRY.register(type.id(), type);
        return type;
    }
}
