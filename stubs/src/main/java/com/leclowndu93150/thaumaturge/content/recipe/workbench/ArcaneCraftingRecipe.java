// Stand-in for Thaumaturge's ArcaneCraftingRecipe: a workbench recipe with its vis cost, crystals and research gate.
package com.leclowndu93150.thaumaturge.content.recipe.workbench;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.recipe.IArcaneCraftingInput;
import com.leclowndu93150.thaumaturge.api.recipe.ResearchGate;
import com.leclowndu93150.thaumaturge.registry.TTRecipeTypes;

import java.util.Optional;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public abstract class ArcaneCraftingRecipe implements Recipe<IArcaneCraftingInput> {
    protected final int vis;
    protected final Optional<ResearchGate> gate;
    protected final AspectList crystals;

    protected ArcaneCraftingRecipe(String group, int vis, Optional<ResearchGate> gate, AspectList crystals) {
        this.vis = vis;
        this.gate = gate;
        this.crystals = crystals;
    }

    public int getVis() { return vis; }
    public AspectList getCrystals() { return crystals; }
    public Optional<ResearchGate> researchGate() { return gate; }

    @Override public RecipeType<?> getType() { return TTRecipeTypes.ARCANE.get(); }
}
