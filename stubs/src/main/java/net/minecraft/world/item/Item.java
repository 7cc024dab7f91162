// Stand-in for Minecraft's Item: a kind of item with its default components and the hooks a stack calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public class Item {
    private final DataComponentMap components = new DataComponentMap();

    /**
     * Properties are ignored, so an item gets no components from them, unlike Minecraft's
     * constructor.
     */
    public Item(Properties properties) {}

    public DataComponentMap components() { return components; }

    public Holder<Item> builtInRegistryHolder() { return Registry.get(Registries.ITEM).wrapAsHolder(this); }

    public String getDescriptionId(ItemStack stack) {
        ResourceLocation id = Registry.get(Registries.ITEM).getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public boolean isFoil(ItemStack stack) { return false; }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {}
    public void verifyComponentsAfterLoad(ItemStack stack) {}
    public int getMaxDamage(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return stack.get(DataComponents.FOOD); }

    public static class Properties {}

    public interface TooltipContext {}
}
