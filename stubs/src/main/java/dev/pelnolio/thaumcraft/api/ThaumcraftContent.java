// Stand-in for the Thaumcraft API's ThaumcraftContent: the host mod's items, by name.
package dev.pelnolio.thaumcraft.api;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ThaumcraftContent {
    private ThaumcraftContent() {}

    public static Item item(String name) {
        Item item = Registry.get(Registries.ITEM).get(ResourceLocation.fromNamespaceAndPath("thaumcraft", name));
        if (item == null) throw new IllegalStateException("Thaumcraft item not registered: " + name);
        return item;
    }
}
