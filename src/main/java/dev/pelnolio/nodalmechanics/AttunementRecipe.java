/*
 * Arcane crafting recipe that turns one Node Matrix plus single-Aspect essentia containers into a
 * matrix carrying seed counts, within limits held in AttunementRules. attunement() is the one grid
 * check: matches() and assemble() both call it, and the preview builders fill sample grids and run
 * them back through it, so a shown output equals the real result. The nested Serializer writes the
 * recipe as JSON fields and as a packet whose write and read order must match.
 */
package dev.pelnolio.nodalmechanics;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.pelnolio.nodalmechanics.runtime.NativeRecipeSerializer;
import dev.pelnolio.nodalmechanics.runtime.PacketValuePlatform;
import dev.pelnolio.nodalmechanics.runtime.RecipeValuePlatform;
import dev.pelnolio.thaumcraft.api.ThaumcraftContent;
import dev.pelnolio.thaumcraft.api.aspect.AspectApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.aspect.VisChannel;
import dev.pelnolio.thaumcraft.api.essentia.EssentiaContainerApi;
import dev.pelnolio.thaumcraft.api.item.ThaumcraftItemApi;
import dev.pelnolio.thaumcraft.api.recipe.ArcaneCraftingApi;
import dev.pelnolio.thaumcraft.api.recipe.ArcaneCraftingRecipe;
import dev.pelnolio.thaumcraft.api.research.ResearchCraftingExample;
import dev.pelnolio.thaumcraft.api.research.ResearchCraftingRecipe;
import dev.pelnolio.thaumcraft.api.research.ResearchKey;
import dev.pelnolio.thaumcraft.api.research.ResearchRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** Arcane recipe that accumulates single-Aspect essentia sources into a matrix. */
public record AttunementRecipe(ResearchRequirement research, Map<VisChannel, Integer> vis,
                               Ingredient source, AttunementRules rules, ItemStack sourceRemainder)
    implements ArcaneCraftingRecipe, ResearchCraftingRecipe {
    public AttunementRecipe {
        research = Objects.requireNonNull(research);
        vis = Map.copyOf(vis);
        source = Objects.requireNonNull(source);
        Objects.requireNonNull(rules);
        // The remainder is copied here and again in the accessor, so neither the caller's stack
        // nor a returned one can change the stored copy.
        sourceRemainder = sourceRemainder.copy();
        // Encoding the rules only checks that they are valid: a codec failure throws
        // IllegalArgumentException with the codec's message, and the encoded value is thrown away.
        require(AttunementRules.CODEC.encodeStart(JsonOps.INSTANCE, rules));
        if (vis.values().stream().anyMatch(cost -> cost < 1 || cost > 1_000_000)) {
            throw new IllegalArgumentException("Invalid arcane Vis cost");
        }
    }

    public ItemStack sourceRemainder() {
        return sourceRemainder.copy();
    }

    /**
     * Returns the seeds the grid would give, or EMPTY for any invalid grid. EMPTY is inactive, so
     * each early return makes matches() fail. Example: with two seeds per source, two ignis
     * sources and one aqua source beside a blank matrix give ignis 4 and aqua 2.
     */
    public Attunement attunement(CraftingInput input) {
        int matrices = 0;
        int sources = 0;
        Attunement previous = Attunement.EMPTY;
        LinkedHashMap<AspectId, Integer> seeds = new LinkedHashMap<>();
        for (var stack : input.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            // The matrix test comes first, so a matrix is never counted as a source even if the
            // source ingredient would accept it.
            if (stack.is(NodalMechanics.MATRIX.get())) {
                if (++matrices > 1) {
                    return Attunement.EMPTY;
                }
                // Only a matrix that already carries an attunement is checked here; a blank matrix
                // leaves previous as EMPTY.
                if (stack.has(NodalMechanics.ATTUNEMENT)) {
                    // existing "reject" refuses an already attuned matrix, and "append" later adds
                    // its seeds. Any other value keeps only the new seeds, but the old attunement
                    // must still be active.
                    if (rules.existing().equals("reject")) {
                        return Attunement.EMPTY;
                    }
                    previous = NodeMatrixItem.state(stack);
                    if (!previous.active()) {
                        return Attunement.EMPTY;
                    }
                }
            } else if (source.test(stack)) {
                if (++sources > rules.maxSources()) {
                    return Attunement.EMPTY;
                }
                // A source must hold exactly one Aspect by its essentia contents; an empty or
                // mixed container rejects the whole grid.
                var amounts = EssentiaContainerApi.contents(stack).amounts();
                if (amounts.size() != 1) {
                    return Attunement.EMPTY;
                }
                var aspect = amounts.keySet().iterator().next();
                if (!rules.allows(aspect)) {
                    return Attunement.EMPTY;
                }
                // Each source adds seedsPerSource seeds however much essentia it holds. addExact
                // throws rather than wrapping on overflow.
                seeds.merge(aspect, rules.seedsPerSource(), Math::addExact);
            } else {
                return Attunement.EMPTY;
            }
        }
        // Checked after the loop because the matrix may sit in any slot. A grid with no matrix or
        // too few sources is rejected.
        if (matrices != 1 || sources < rules.minSources()) {
            return Attunement.EMPTY;
        }
        if (rules.existing().equals("append")) {
            // Append example: a matrix holding ignis 1 plus the ignis 4 above gives ignis 5.
            previous.seeds().forEach((aspect, seedCount) -> seeds.merge(aspect, seedCount, Math::addExact));
        }
        // Appended Aspects are checked against the rules again here. Zero sources with nothing
        // appended leave an empty map, which is inactive.
        return seeds.values().stream().mapToInt(Integer::intValue).sum() <= rules.maxSeeds()
            && seeds.keySet().stream().allMatch(rules::allows)
            ? new Attunement(seeds) : Attunement.EMPTY;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Each source slot gets its own copy of the remainder. The matrix slot and all other slots
        // get EMPTY.
        NonNullList<ItemStack> remainders = NonNullList.withSize(input.items().size(), ItemStack.EMPTY);
        for (int index = 0; index < input.items().size(); index++) {
            ItemStack stack = input.getItem(index);
            if (!stack.isEmpty() && !stack.is(NodalMechanics.MATRIX.get()) && source.test(stack)) {
                remainders.set(index, sourceRemainder.copy());
            }
        }
        return remainders;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return attunement(input).active();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        Attunement result = attunement(input);
        return result.active() ? NodeMatrixItem.attuned(result) : ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The grid needs room for the matrix plus the minimum number of sources. With a minimum of
        // 2, any area of 3 or more passes.
        return width * height >= 1 + rules.minSources();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Uses the preview for seed 0, so the shown result is the same on every call. With no
        // accepted sources it is EMPTY.
        var example = researchCraftingExample(0L);
        return example == null ? ItemStack.EMPTY : example.output();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // A 3x3 layout with the matrix in the centre slot and any accepted source in the other
        // eight. With no accepted sources all nine stay Ingredient.EMPTY.
        NonNullList<Ingredient> ingredients = NonNullList.withSize(9, Ingredient.EMPTY);
        var sources = acceptedSources();
        if (sources.isEmpty()) {
            return ingredients;
        }
        for (int index = 0; index < ingredients.size(); index++) {
            ingredients.set(index, index == 4 ? Ingredient.of(NodalMechanics.MATRIX.get())
                : Ingredient.of(sources.stream()));
        }
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return NodalMechanics.ATTUNE.get();
    }

    @Override
    public RecipeType<ArcaneCraftingRecipe> getType() {
        return ArcaneCraftingApi.recipeType();
    }

    @Override
    public ItemStack getToastSymbol() {
        return new ItemStack(ThaumcraftContent.item("arcane_worktable"));
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    public List<ItemStack> acceptedSources() {
        // Walks the registered Aspects in sorted order and keeps those the rules allow. Each maps
        // to one display stack, and Aspects with no matching stack drop out.
        return AspectApi.registry().definitions().keySet().stream()
            .sorted()
            .filter(rules::allows)
            .map(this::exampleSource)
            .filter(stack -> !stack.isEmpty())
            .toList();
    }

    /** Deterministic for a given caller-provided seed value. */
    @Override
    public ResearchCraftingExample researchCraftingExample(long gameTime) {
        var sources = acceptedSources();
        if (sources.isEmpty()) {
            return null;
        }
        var random = previewRandom(gameTime);
        // The count is drawn between minSources and maxDisplaySources inclusive, using a Random
        // seeded from gameTime.
        int count = rules.minSources() + random.nextInt(maxDisplaySources() - rules.minSources() + 1);
        return sample(sources, random, count, -1);
    }

    @Override
    public List<ResearchCraftingExample> researchCraftingExamples() {
        var sources = acceptedSources();
        if (sources.isEmpty()) {
            return List.of();
        }
        // Seeded from the current time in whole seconds, so calls in the same second give the same
        // list. One example is built per source count from the minimum to the display maximum,
        // then one per accepted source with that source forced in. With counts 1 to 3 and 4
        // sources that makes 7 examples.
        var random = previewRandom(System.currentTimeMillis() / 1_000L);
        List<ResearchCraftingExample> examples = new ArrayList<>();
        for (int count = rules.minSources(); count <= maxDisplaySources(); count++) {
            examples.add(sample(sources, random, count, -1));
        }
        for (int source = 0; source < sources.size(); source++) {
            examples.add(sample(sources, random, rules.minSources() + random.nextInt(maxDisplaySources() - rules.minSources() + 1), source));
        }
        Collections.shuffle(examples, random);
        return List.copyOf(examples);
    }

    private int maxDisplaySources() {
        // Caps previews at the most sources whose seeds still fit. For example, maxSources 8,
        // maxSeeds 12 and seedsPerSource 4 give min(8, 3) = 3.
        return Math.min(rules.maxSources(), rules.maxSeeds() / rules.seedsPerSource());
    }

    private static Random previewRandom(long gameTime) {
        return new Random(gameTime * 0x9E3779B97F4A7C15L);
    }

    private ResearchCraftingExample sample(List<ItemStack> sources, Random random, int count, int required) {
        // Puts a blank matrix in the centre and sources in the first count entries of a shuffled
        // list of the other eight slots. If required is 0 or more, that source takes the first
        // chosen slot and the rest are random and may repeat. The output comes from attunement()
        // on this grid.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        items.set(4, NodalMechanics.MATRIX.toStack());
        ArrayList<Integer> slots = new ArrayList<>(List.of(0, 1, 2, 3, 5, 6, 7, 8));
        Collections.shuffle(slots, random);
        for (int index = 0; index < count; index++) {
            ItemStack source = sources.get(index == 0 && required >= 0 ? required : random.nextInt(sources.size()));
            items.set(slots.get(index), source.copyWithCount(1));
        }
        Attunement state = attunement(CraftingInput.of(3, 3, items));
        return new ResearchCraftingExample(3, items, NodeMatrixItem.attuned(state));
    }

    @Override
    public Optional<ResearchCraftingExample> researchCraftingExampleForOutput(ItemStack output) {
        // Builds a grid that crafts exactly the given matrix, or returns empty. The target must be
        // active, use only allowed Aspects and fit under maxSeeds.
        Attunement target = NodeMatrixItem.state(output);
        if (!target.active() || target.seeds().keySet().stream().anyMatch(aspect -> !rules.allows(aspect))
            || target.seeds().values().stream().mapToInt(Integer::intValue).sum() > rules.maxSeeds()) {
            return Optional.empty();
        }
        LinkedHashMap<AspectId, Integer> targetSeeds = new LinkedHashMap<>(target.seeds());
        List<ItemStack> sourceStacks = new ArrayList<>();
        for (var entry : target.seeds().entrySet()) {
            ItemStack display = exampleSource(entry.getKey());
            if (display.isEmpty()) {
                continue;
            }
            // Each Aspect takes as many whole sources as its count allows, limited by the slots
            // still free under maxSources, and keeps the leftover seeds. For example, ignis 5 with
            // two seeds per source uses two sources and leaves ignis 1.
            int possible = Math.min(entry.getValue() / rules.seedsPerSource(), rules.maxSources() - sourceStacks.size());
            for (int index = 0; index < possible; index++) {
                sourceStacks.add(display.copyWithCount(1));
            }
            int remaining = entry.getValue() - possible * rules.seedsPerSource();
            if (remaining == 0) {
                targetSeeds.remove(entry.getKey());
            } else {
                targetSeeds.put(entry.getKey(), remaining);
            }
        }
        // Leftover seeds can only come from a pre-attuned matrix, so they are allowed only under
        // the append rule.
        if (sourceStacks.size() < rules.minSources() || !targetSeeds.isEmpty() && !rules.existing().equals("append")) {
            return Optional.empty();
        }
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // The centre holds a blank matrix, or one already carrying the leftovers, such as ignis 1
        // in the example above.
        items.set(4, targetSeeds.isEmpty() ? NodalMechanics.MATRIX.toStack()
            : NodeMatrixItem.attuned(new Attunement(targetSeeds)));
        int slot = 0;
        for (var source : sourceStacks) {
            if (slot == 4) {
                slot++;
            }
            items.set(slot++, source);
        }
        // The built grid is run back through attunement() and kept only if it yields exactly the
        // target.
        var state = attunement(CraftingInput.of(3, 3, items));
        return state.equals(target) ? Optional.of(new ResearchCraftingExample(3, items, NodeMatrixItem.attuned(state)))
            : Optional.empty();
    }

    private ItemStack exampleSource(AspectId aspect) {
        // Prefers an essence phial for the Aspect when the source ingredient accepts it. Otherwise
        // it takes the first listed source item whose contents are exactly that Aspect.
        ItemStack phial = ThaumcraftItemApi.createEssencePhial(aspect, true);
        if (!phial.isEmpty() && source.test(phial)) {
            return phial;
        }
        for (ItemStack candidate : source.getItems()) {
            var contents = EssentiaContainerApi.contents(candidate).amounts();
            if (contents.size() == 1 && contents.containsKey(aspect) && source.test(candidate)) {
                return candidate.copyWithCount(1);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Returns the successful value or throws with the codec's error message. */
    private static <T> T require(DataResult<T> result) {
        return result.result()
            .orElseThrow(() -> new IllegalArgumentException(result.error().orElseThrow().message()));
    }

    public static final class Serializer implements NativeRecipeSerializer<AttunementRecipe> {
        /**
         * JSON form: research is optional, and vis maps each channel to a cost of 1 to 1,000,000.
         * source must be a non-empty ingredient, and source_remainder may be left out when it is
         * empty.
         */
        private static final MapCodec<AttunementRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResearchRequirement.optionalFieldOf("research").forGetter(AttunementRecipe::research),
            Codec.unboundedMap(VisChannel.CODEC, Codec.intRange(1, 1_000_000))
                .fieldOf("vis").forGetter(AttunementRecipe::vis),
            RecipeValuePlatform.INGREDIENT_NONEMPTY.fieldOf("source").forGetter(AttunementRecipe::source),
            AttunementRules.CODEC.fieldOf("rules").forGetter(AttunementRecipe::rules),
            optionalField(RecipeValuePlatform.ITEM_CODEC, "source_remainder", ItemStack.EMPTY)
                .forGetter(AttunementRecipe::sourceRemainder)
        ).apply(instance, AttunementRecipe::new));

        @Override
        public MapCodec<AttunementRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, AttunementRecipe> streamCodec() {
            // Packet order, read back the same way: research flag and key, one varint per Vis
            // channel with 0 for no cost, the source ingredient, the rules as JSON text up to
            // 262,144 characters, then the optional remainder.
            return StreamCodec.of((buffer, recipe) -> {
                buffer.writeBoolean(recipe.research.isRequired());
                recipe.research.key().ifPresent(key -> buffer.writeUtf(key.serialized()));
                for (var channel : VisChannel.values()) {
                    buffer.writeVarInt(recipe.vis.getOrDefault(channel, 0));
                }
                RecipeValuePlatform.INGREDIENT_WIRE.encode(buffer, recipe.source);
                buffer.writeUtf(require(AttunementRules.CODEC.encodeStart(
                    JsonOps.INSTANCE, recipe.rules)).toString(), 262_144);
                PacketValuePlatform.OPTIONAL_ITEM.encode(buffer, recipe.sourceRemainder);
            }, buffer -> {
                var research = buffer.readBoolean() ? ResearchRequirement.required(ResearchKey.parse(buffer.readUtf(256)))
                    : ResearchRequirement.none();
                Map<VisChannel, Integer> vis = new LinkedHashMap<>();
                for (var channel : VisChannel.values()) {
                    int amount = buffer.readVarInt();
                    // A zero means the channel has no cost and is left out of the map, since the
                    // constructor rejects costs below 1.
                    if (amount < 0 || amount > 1_000_000) {
                        throw new IllegalArgumentException("Invalid synchronized Vis cost");
                    }
                    if (amount > 0) {
                        vis.put(channel, amount);
                    }
                }
                // The rules are parsed back from JSON text through their codec; a parse failure
                // throws IllegalArgumentException via require.
                return new AttunementRecipe(research, vis, RecipeValuePlatform.INGREDIENT_WIRE.decode(buffer),
                    require(AttunementRules.CODEC.parse(JsonOps.INSTANCE,
                        JsonParser.parseString(buffer.readUtf(262_144)))),
                    PacketValuePlatform.OPTIONAL_ITEM.decode(buffer));
            });
        }

        /** Optional field that decodes to the default when absent and omits it when equal to the default. */
        private static <A> MapCodec<A> optionalField(Codec<A> codec, String name, A defaultValue) {
            return optionalField(codec, name)
                .xmap(optional -> optional.orElse(defaultValue),
                    value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
        }

        private static <A> MapCodec<Optional<A>> optionalField(Codec<A> codec, String name) {
            return new MapCodec<>() {
                @Override
                public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                    // A missing key decodes to empty without error, while a present but invalid
                    // value fails through the inner codec.
                    T value = input.get(name);
                    return value == null ? DataResult.success(Optional.empty()) : codec.parse(ops, value).map(Optional::of);
                }

                @Override
                public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    return input.map(value -> prefix.add(name, codec.encodeStart(ops, value))).orElse(prefix);
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return Stream.of(ops.createString(name));
                }
            };
        }
    }
}
