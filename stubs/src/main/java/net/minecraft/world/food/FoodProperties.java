// Stand-in for Minecraft's FoodProperties: what eating an item gives, reduced to its nutrition.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;

/**
 * Keeps nutrition only, without saturation.
 */
public record FoodProperties(int nutrition) {
    public static final Codec<FoodProperties> CODEC = Codec.intRange(0, Integer.MAX_VALUE).xmap(FoodProperties::new, FoodProperties::nutrition);
}
