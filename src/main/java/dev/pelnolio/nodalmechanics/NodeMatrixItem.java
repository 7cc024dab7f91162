/*
 * Item for the node matrix, whose look depends on an attunement data component holding aspect seed
 * counts. state reads that component, and every display override branches on whether its seeds map
 * is empty, while attuned builds a filled stack. Rarity and foil also read
 * MatrixDefinition.current(), which may be null, so those paths fall back to UNCOMMON or no glint.
 * getMaxDamage and getFoodProperties pass default values through overridable hooks.
 */
package dev.pelnolio.nodalmechanics;

import dev.pelnolio.thaumcraft.api.aspect.AspectApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectDefinition;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;

public final class NodeMatrixItem extends Item {
    public NodeMatrixItem(Properties properties) { super(properties); }

    /**
     * Returns EMPTY both for stacks of another item and for matrix stacks lacking the component,
     * so callers need no item check of their own.
     */
    public static Attunement state(ItemStack stack) {
        return stack.is(NodalMechanics.MATRIX.get()) ? stack.getOrDefault(NodalMechanics.ATTUNEMENT, Attunement.EMPTY) : Attunement.EMPTY;
    }

    /**
     * Inactive states are rejected so no empty attuned stack is ever built; rarity is stamped here
     * with the same rule verifyComponentsAfterLoad applies.
     */
    public static ItemStack attuned(Attunement state) {
        if (!state.active()) throw new IllegalArgumentException("Unknown or empty matrix attunement");
        ItemStack stack = NodalMechanics.MATRIX.toStack();
        stack.set(NodalMechanics.ATTUNEMENT, Objects.requireNonNull(state, "value"));
        MatrixDefinition definition = MatrixDefinition.current();
        stack.set(DataComponents.RARITY, definition == null ? Rarity.UNCOMMON : definition.rarity());
        return stack;
    }

    @Override public String getDescriptionId(ItemStack stack) {
        return "item.nodalmechanics.node_matrix." + (state(stack).seeds().isEmpty() ? "unattuned" : "attuned");
    }

    /**
     * Unattuned stacks stay COMMON; attuned ones take the definition's rarity, or UNCOMMON when
     * none is loaded.
     */
    protected Rarity stackRarity(ItemStack stack) {
        MatrixDefinition definition = MatrixDefinition.current();
        return state(stack).seeds().isEmpty() ? Rarity.COMMON : definition == null ? Rarity.UNCOMMON : definition.rarity();
    }

    @Override public boolean isFoil(ItemStack stack) {
        MatrixDefinition definition = MatrixDefinition.current();
        return !state(stack).seeds().isEmpty() && definition != null && definition.glint();
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        Attunement state = state(stack);
        // One line per seed; an aspect missing from the registry shows its raw id in a fixed
        // fallback colour.
        state.seeds().forEach((id, seedCount) -> {
            var aspect = AspectApi.registry().get(id);
            String name = aspect.map(AspectDefinition::name).orElse(id.toString());
            int color = aspect.map(AspectDefinition::color).orElse(0xAAAAAA);
            lines.add(Component.literal(name).withStyle(style -> style.withColor(color))
                    .append(Component.literal(" x " + seedCount).withStyle(ChatFormatting.WHITE)));
        });
        lines.add(Component.translatable("tooltip.nodalmechanics.matrix." + (state.seeds().isEmpty() ? "unattuned" : "attuned"))
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override public void verifyComponentsAfterLoad(ItemStack stack) {
        super.verifyComponentsAfterLoad(stack);
        MatrixDefinition definition = MatrixDefinition.current();
        // Rewrites the stored rarity on every load, so saved stacks follow the current definition
        // rather than the value they were saved with.
        stack.set(DataComponents.RARITY, state(stack).seeds().isEmpty()
                ? Rarity.COMMON : definition == null ? Rarity.UNCOMMON : definition.rarity());
    }

    protected int maximumDurability(ItemStack stack, int value) { return value; }
    protected FoodProperties foodProperties(ItemStack stack, LivingEntity entity, FoodProperties value) { return value; }
    @Override public int getMaxDamage(ItemStack stack) {
        int value = super.getMaxDamage(stack);
        // The hook runs only when the stack's value equals the item's own default (0 when absent),
        // so a stack that overrides max damage keeps its own value.
        return value == components().getOrDefault(DataComponents.MAX_DAMAGE, 0) ? maximumDurability(stack, value) : value;
    }
    @Override public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        FoodProperties value = super.getFoodProperties(stack, entity);
        // Objects.equals also counts two missing food values as equal, so the hook is called with
        // null when the item has no food component.
        return Objects.equals(value, components().get(DataComponents.FOOD)) ? foodProperties(stack, entity, value) : value;
    }
}
