/*
 * Turns a node matrix at the centre of an infusion into a jarred aura node. The essentia a recipe
 * needs is raised by the matrix's seeds scaled by the data's essentia-per-seed value. On
 * completion, the node's vis comes from the seeds scaled by vis-per-seed. transform builds a fixed
 * preview node, while transformOnCompletion rolls the type and modifier from the weighted options
 * with the level's random source. Both go through jar, which refuses inactive matrices and
 * unavailable definitions.
 */
package dev.pelnolio.nodalmechanics;

import com.leclowndu93150.thaumaturge.registry.TTRecipeTypes;

import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.node.AuraNodeState;
import dev.pelnolio.thaumcraft.api.node.NodeApi;
import dev.pelnolio.thaumcraft.api.node.NodeModifierId;
import dev.pelnolio.thaumcraft.api.node.NodeTypeId;
import dev.pelnolio.thaumcraft.api.node.NodeVis;
import dev.pelnolio.thaumcraft.api.recipe.InfusionCentralTransformation;
import dev.pelnolio.thaumcraft.api.research.ResearchCraftingExample;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;

public final class NodeCatalyzation implements InfusionCentralTransformation {
    /**
     * Keeps the recipe's own aspect order and adds the matrix amounts per aspect: a recipe needing
     * 10 of an aspect plus 6 from the matrix needs 16. Math.addExact throws ArithmeticException on
     * int overflow.
     */
    @Override public AspectAmounts aspects(ItemStack matrix, AspectAmounts requiredRaw) {
        var required = new LinkedHashMap<>(requiredRaw.amounts());
        for (var entry : NodeMatrixItem.state(matrix).multiplied(MatrixDefinition.require().essentiaPerSeed())
            .amounts().entrySet()) {
            required.merge(entry.getKey(), entry.getValue(), Math::addExact);
        }
        return new AspectAmounts(required);
    }
    @Override public ItemStack transform(ItemStack matrix, HolderLookup.Provider lookup) {
        return jar(matrix, new UUID(0L, 1L), NodeTypeId.NORMAL, NodeModifierId.NONE, MatrixDefinition.require());
    }
    /**
     * Gives nothing without usable data. Otherwise it collects the output of each research example
     * of every arcane attunement recipe whose grid the recipe matches, with the grid rebuilt at
     * height inputs divided by width.
     */
    @Override public List<ItemStack> previewInputs(Level level, List<ItemStack> items) {
        var definition = MatrixDefinition.current(); if (definition == null || !definition.available()) return List.of();
        return level.getRecipeManager().getAllRecipesFor(TTRecipeTypes.ARCANE.get()).stream()
            .map(holder -> holder.value()).filter(TtAttunementRecipe.class::isInstance).map(TtAttunementRecipe.class::cast)
            .map(TtAttunementRecipe::inner).flatMap(recipe -> recipe.researchCraftingExamples().stream()
                .filter(example -> recipe.matches(CraftingInput.of(example.width(),
                    example.inputs().size() / example.width(), example.inputs()), level)))
            .map(ResearchCraftingExample::output).toList();
    }
    @Override public ItemStack transformOnCompletion(ItemStack matrix, ServerLevel level) {
        var definition = MatrixDefinition.require();
        // nextInt(total) gives a value from 0 to total - 1 for select to map to an option; nextInt
        // throws if total is not positive.
        return jar(matrix, UUID.randomUUID(), definition.types().select(level.random.nextInt(definition.types().total())),
            definition.modifiers().select(level.random.nextInt(definition.modifiers().total())), definition);
    }

    private static ItemStack jar(ItemStack matrix, UUID sourceId, NodeTypeId type, NodeModifierId modifier,
        MatrixDefinition definition) {
        if (!NodeMatrixItem.state(matrix).active() || !definition.available())
            throw new IllegalArgumentException("Cannot catalyze an invalid matrix or node definition");
        // The same vis amounts are passed as both vis arguments of the node state.
        var initial = new NodeVis(NodeMatrixItem.state(matrix).multiplied(definition.visPerSeed()).amounts());
        return NodeApi.createJar(new AuraNodeState(Optional.of(sourceId), type, modifier, initial, initial));
    }
}
