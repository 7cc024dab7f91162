// Stand-in for the Thaumcraft API's ThaumcraftItemApi: makes essentia phials.
package dev.pelnolio.thaumcraft.api.item;

import dev.pelnolio.thaumcraft.api.ThaumcraftContent;
import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.aspect.AspectApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.essentia.EssentiaContainerApi;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

public final class ThaumcraftItemApi {
    public static final int PHIAL_CAPACITY = 10;

    private ThaumcraftItemApi() {}

    /** A phial full of the aspect, or an empty one when not filled; EMPTY for an unregistered aspect. */
    public static ItemStack createEssencePhial(AspectId aspect, boolean filled) {
        if (AspectApi.registry().get(aspect).isEmpty()) return ItemStack.EMPTY;
        ItemStack phial = new ItemStack(ThaumcraftContent.item("phial"));
        if (filled) phial.set(EssentiaContainerApi.CONTENTS, new AspectAmounts(Map.of(aspect, PHIAL_CAPACITY)));
        return phial;
    }
}
