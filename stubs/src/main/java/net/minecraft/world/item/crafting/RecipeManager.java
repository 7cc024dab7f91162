// Stand-in for Minecraft's RecipeManager: the loaded recipes, by recipe type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lacks Minecraft's byKey and getRecipeFor lookups; recipes come only through add.
 */
public final class RecipeManager {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();

    public void add(RecipeHolder<?> holder) {
        byType.computeIfAbsent(holder.value().getType(), type -> new ArrayList<>()).add(holder);
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return List.copyOf((List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of()));
    }
}
