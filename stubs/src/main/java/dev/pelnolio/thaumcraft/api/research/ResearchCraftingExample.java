// Stand-in for the Thaumcraft API's ResearchCraftingExample: a grid of width columns and what it crafts.
package dev.pelnolio.thaumcraft.api.research;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record ResearchCraftingExample(int width, List<ItemStack> inputs, ItemStack output) {}
