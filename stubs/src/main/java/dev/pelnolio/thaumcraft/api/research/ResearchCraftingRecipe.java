// Stand-in for the Thaumcraft API's ResearchCraftingRecipe: a recipe that shows crafting examples in the research book.
package dev.pelnolio.thaumcraft.api.research;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface ResearchCraftingRecipe {
    ResearchCraftingExample researchCraftingExample(long gameTime);
    List<ResearchCraftingExample> researchCraftingExamples();
    Optional<ResearchCraftingExample> researchCraftingExampleForOutput(ItemStack output);
}
