// Stand-in for NeoForge's NeoForgeRegistries: the key of the ingredient type registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.IngredientType;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    /**
     * Only the ingredient type key; NeoForge's Keys holds many more.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_type"));

        private Keys() {}
    }
}
