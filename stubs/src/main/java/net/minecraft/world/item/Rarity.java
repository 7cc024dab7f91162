// Stand-in for Minecraft's Rarity: how rare a stack looks, saved by its lowercase name.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.Locale;

/**
 * Unlike Minecraft's Rarity, these rarities carry no display color.
 */
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC;

    public static final Codec<Rarity> CODEC = Codec.STRING.comapFlatMap(name -> Arrays.stream(values())
        .filter(rarity -> rarity.name().toLowerCase(Locale.ROOT).equals(name)).findFirst().map(DataResult::success)
        .orElseGet(() -> DataResult.error(() -> "Unknown rarity: " + name)), rarity -> rarity.name().toLowerCase(Locale.ROOT));
}
