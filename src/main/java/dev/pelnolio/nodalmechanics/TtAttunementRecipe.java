/*
 * Adapts an AttunementRecipe to the arcane workbench recipe type by deriving the workbench's vis
 * cost, research gate and crystal list from it at construction. Matching, assembly, remainders and
 * ingredients are delegated to the wrapped recipe after the arcane input grid is rebuilt as a
 * vanilla CraftingInput. The serializer encodes only the wrapped recipe, and decoding passes it
 * back through the constructor, so the derived values are recomputed rather than stored.
 */
package dev.pelnolio.nodalmechanics;

import com.leclowndu93150.thaumaturge.api.aspect.AspectInstance;
import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.recipe.IArcaneCraftingInput;
import com.leclowndu93150.thaumaturge.api.recipe.ResearchGate;
import com.leclowndu93150.thaumaturge.content.recipe.workbench.ArcaneCraftingRecipe;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import ru.finemine.tccompat.Ids;
import ru.finemine.tccompat.Tt;

public final class TtAttunementRecipe extends ArcaneCraftingRecipe {
    private final AttunementRecipe inner;

    public TtAttunementRecipe(AttunementRecipe inner) {
        // The helpers are static because they run inside the super call, before inner is assigned.
        super("", vis(inner), gate(inner), crystals(inner));
        this.inner = inner;
    }

    public AttunementRecipe inner() { return inner; }

    private static int vis(AttunementRecipe inner) {
        // Sums every channel and floors at 1: vis {a: 3, b: 2} costs 5, while an empty map costs
        // 1.
        return Math.max(1, inner.vis().values().stream().mapToInt(Integer::intValue).sum());
    }

    private static Optional<ResearchGate> gate(AttunementRecipe inner) {
        // No research key means no gate; otherwise the key's namespace and path name the research
        // entry.
        return inner.research().key().map(key -> new ResearchGate(Ids.research(key.namespace(), key.path()), Optional.empty(), false));
    }

    private static AspectList crystals(AttunementRecipe inner) {
        ArrayList<AspectInstance> entries = new ArrayList<>();
        // Each channel whose aspect resolves adds one crystal of amount 1 whatever its vis amount;
        // channels that do not resolve are skipped.
        inner.vis().forEach((channel, amount) -> Tt.holder(null, channel.aspectId())
                .ifPresent(aspect -> entries.add(new AspectInstance(aspect, 1))));
        return AspectList.ofEntries(entries);
    }

    private static CraftingInput input(IArcaneCraftingInput input) {
        // Keeps the arcane grid's width, height and item order so the wrapped recipe sees the same
        // layout.
        return CraftingInput.of(input.width(), input.height(), input.items());
    }

    @Override public boolean matches(IArcaneCraftingInput input, Level level) { return inner.matches(input(input), level); }
    @Override public ItemStack assemble(IArcaneCraftingInput input, HolderLookup.Provider registry) { return inner.assemble(input(input), registry); }
    @Override public NonNullList<ItemStack> getRemainingItems(IArcaneCraftingInput input) { return inner.getRemainingItems(input(input)); }
    @Override public boolean canCraftInDimensions(int width, int height) { return inner.canCraftInDimensions(width, height); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registry) { return inner.getResultItem(registry); }
    @Override public NonNullList<Ingredient> getIngredients() { return inner.getIngredients(); }
    @Override public boolean isSpecial() { return inner.isSpecial(); }
    @Override public Optional<ResearchGate> researchGate() { return gate; }
    @Override public RecipeSerializer<? extends ArcaneCraftingRecipe> getSerializer() { return NodalMechanics.ATTUNE.get(); }

    public static final class Serializer implements RecipeSerializer<TtAttunementRecipe> {
        private final AttunementRecipe.Serializer inner = new AttunementRecipe.Serializer();
        @Override public MapCodec<TtAttunementRecipe> codec() {
            // Mapping through inner lets the wrapped recipe's own codec define the format.
            return inner.codec().xmap(TtAttunementRecipe::new, TtAttunementRecipe::inner);
        }
        @Override public StreamCodec<RegistryFriendlyByteBuf, TtAttunementRecipe> streamCodec() {
            return inner.streamCodec().map(TtAttunementRecipe::new, TtAttunementRecipe::inner);
        }
    }
}
