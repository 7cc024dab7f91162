// Stand-in for Minecraft's Level: a world's recipes and its random source.
package net.minecraft.world.level;

import java.util.Random;

import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    /**
     * A java.util.Random here; Minecraft's Level.random is a RandomSource.
     */
    public final Random random;
    private final RecipeManager recipeManager;

    public Level(RecipeManager recipeManager, long seed) {
        this.recipeManager = recipeManager;
        this.random = new Random(seed);
    }

    public RecipeManager getRecipeManager() { return recipeManager; }
}
