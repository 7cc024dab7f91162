// Stand-in for the Thaumcraft API's EssentiaContainerApi: the essentia a stack holds, kept in a component.
package dev.pelnolio.thaumcraft.api.essentia;

import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.data.NativeItemStateDeclarations;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EssentiaContainerApi {
    public static final DataComponentType<AspectAmounts> CONTENTS =
        NativeItemStateDeclarations.declare(ResourceLocation.fromNamespaceAndPath("thaumcraft", "essentia"), AspectAmounts.CODEC);

    private EssentiaContainerApi() {}

    public static AspectAmounts contents(ItemStack stack) { return stack.getOrDefault(CONTENTS, AspectAmounts.EMPTY); }
}
