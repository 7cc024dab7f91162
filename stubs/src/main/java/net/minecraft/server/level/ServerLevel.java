// Stand-in for Minecraft's ServerLevel: the server's side of a Level.
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipeManager, long seed) { super(recipeManager, seed); }
}
