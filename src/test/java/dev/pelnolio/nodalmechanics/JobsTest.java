/*
 * Runs each feature of the mod end to end after ExampleHost.boot has loaded it once for the class.
 * The features covered are registration, the shipped definition and recipe, the matrix item's
 * looks, the creative tab, research examples, the custom ingredient, catalyzation, saving and
 * loading, and stack validation. The small static helpers turn ExampleHost tokens into stacks and
 * grids and fetch the shipped recipe. RulesTest reuses IGNIS and these helpers through static
 * access, so changing their signatures or meaning affects both classes.
 */
package dev.pelnolio.nodalmechanics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.pelnolio.nodalmechanics.runtime.PacketValuePlatform;
import dev.pelnolio.nodalmechanics.runtime.RecipeValuePlatform;
import dev.pelnolio.thaumcraft.api.ThaumcraftApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.node.NodeApi;

import example.ExampleHost;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegistryManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One test a job, through the mod as the example host boots it. */
class JobsTest {
    /**
     * Shared with RulesTest through a static import, so seed maps in both classes are compared
     * against this same id.
     */
    static final AspectId IGNIS = new AspectId(ResourceLocation.parse("thaumcraft:ignis"));

    /**
     * Every test reads registries, data maps and recipes loaded by this boot, so it must finish
     * before any test in the class runs.
     */
    @BeforeAll static void boot() throws Exception { ExampleHost.boot(); }

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(NodalMechanics.MOD_ID, path); }
    /**
     * Takes the first recipe of the arcane type in the host's recipe manager and casts it. The
     * tests therefore assume the shipped attunement recipe comes first, and any other recipe in
     * that place fails with ClassCastException.
     */
    static TtAttunementRecipe recipe() { return (TtAttunementRecipe) ExampleHost.RECIPES.getAllRecipesFor(
        com.leclowndu93150.thaumaturge.registry.TTRecipeTypes.ARCANE.get()).get(0).value(); }
    /**
     * Maps each token through ExampleHost.stack and pads with empty stacks up to nine, filling the
     * 3×3 grid row by row from the top left. For example, five tokens fill slots 0 to 4 and leave
     * slots 5 to 8 empty.
     */
    static CraftingInput grid(String... tokens) {
        // The stream's toList() result is unmodifiable, so it is copied into an ArrayList before
        // the padding loop adds to it.
        List<ItemStack> items = new ArrayList<>(Arrays.stream(tokens).map(ExampleHost::stack).toList());
        while (items.size() < 9) items.add(ItemStack.EMPTY);
        return CraftingInput.of(3, 3, items);
    }
    /**
     * A matrix attuned to Ignis alone; matrix(4) carries four Ignis seeds and nothing else.
     */
    static ItemStack matrix(int ignis) { return NodeMatrixItem.attuned(new Attunement(Map.of(IGNIS, ignis))); }

    /**
     * Checks each part the mod registers under its namespace: the attunement component, the matrix
     * data map, item, recipe serializer, ingredient type, creative tab and the infusion
     * transformation named catalyze.
     */
    @Test void loadRegistersEverything() {
        assertEquals(NodalMechanics.ATTUNEMENT, DataComponents.REGISTRY.get(id("attunement")));
        assertEquals(MatrixDefinition.DATA, RegistryManager.getDataMap(Registries.ITEM, id("node_matrix")));
        assertTrue(Registry.get(Registries.ITEM).get(id("node_matrix")) instanceof NodeMatrixItem);
        assertTrue(Registry.get(Registries.RECIPE_SERIALIZER).get(id("attune")) instanceof TtAttunementRecipe.Serializer);
        assertNotNull(Registry.get(NeoForgeRegistries.Keys.INGREDIENT_TYPES).get(id("attuned_matrix")));
        assertNotNull(Registry.get(Registries.CREATIVE_MODE_TAB).get(id("main")));
        assertTrue(ThaumcraftApi.infusionCentralTransformation(id("catalyze")).orElseThrow() instanceof NodeCatalyzation);
        // Passing a String as the first argument must fail the cast with ClassCastException.
        assertThrows(ClassCastException.class, () -> NodalMechanics.initialize("not a bus", null));
    }

    /**
     * Pins the shipped definition's values, so editing that data file means editing these numbers.
     * The 5 vis per seed here is the factor the catalyzation test multiplies by.
     */
    @Test void shippedDefinitionIsCurrent() {
        MatrixDefinition definition = MatrixDefinition.require();
        assertEquals(5, definition.visPerSeed());
        assertEquals(Rarity.RARE, definition.rarity());
        assertEquals(3, definition.creativeExamples().size());
        assertTrue(definition.available());
    }

    @Test void workbenchCraftsAttunedMatrix() {
        // The matrix sits in the centre slot, index 4, with Ignis phials at indices 0 and 2.
        // ExampleHost.Grid carries the same items in the workbench input form that the recipe
        // takes.
        var grid = new ExampleHost.Grid(3, 3, grid("phial:ignis", "-", "phial:ignis", "-", "matrix").items());
        TtAttunementRecipe recipe = recipe();
        assertTrue(recipe.matches(grid, ExampleHost.LEVEL));
        // Two Ignis phials give four Ignis seeds, so each phial adds two.
        assertEquals(Map.of(IGNIS, 4), NodeMatrixItem.state(recipe.assemble(grid, RegistryAccess.EMPTY)).seeds());
        assertEquals(15, recipe.getVis());
        assertEquals(2, recipe.getCrystals().entries().size());
        assertEquals(ResourceLocation.parse("nodalmechanics:node_matrix"), recipe.researchGate().orElseThrow().research());
        var remainders = recipe.getRemainingItems(grid);
        // Slot 0 held a phial and gives back the recipe's source remainder, while slot 1 and the
        // consumed matrix in slot 4 leave nothing behind.
        assertTrue(remainders.get(0).is(recipe.inner().sourceRemainder().getItem()) && remainders.get(1).isEmpty() && remainders.get(4).isEmpty());
    }

    @Test void shippedRecipeSurvivesStreamCodec() throws Exception {
        // Reads the file relative to the working directory, so the test has to run from the
        // project root.
        var json = JsonParser.parseString(Files.readString(Path.of("src/main/resources/data/nodalmechanics/recipe/attune.json")));
        var codec = NodalMechanics.ATTUNE.get().codec().codec();
        TtAttunementRecipe recipe = codec.parse(JsonOps.INSTANCE, json).getOrThrow();
        var buffer = PacketValuePlatform.measurementBuffer(Unpooled.buffer(), PacketValuePlatform.buffer(Unpooled.buffer(), RegistryAccess.EMPTY));
        NodalMechanics.ATTUNE.get().streamCodec().encode(buffer, recipe);
        TtAttunementRecipe received = NodalMechanics.ATTUNE.get().streamCodec().decode(buffer);
        // Compares the two recipes by their JSON encodings, so any field the network codec loses
        // or alters shows up as a difference without relying on recipe equality.
        assertEquals(codec.encodeStart(JsonOps.INSTANCE, recipe).getOrThrow(), codec.encodeStart(JsonOps.INSTANCE, received).getOrThrow());
    }

    @Test void matrixPresentation() {
        ItemStack attuned = matrix(4);
        Item item = attuned.getItem();
        assertEquals("item.nodalmechanics.node_matrix.attuned", item.getDescriptionId(attuned));
        // The description key depends only on whether the stack is attuned: an attuned stack ends
        // in attuned and a plain one in unattuned.
        assertEquals("item.nodalmechanics.node_matrix.unattuned", item.getDescriptionId(NodalMechanics.MATRIX.toStack()));
        assertTrue(item.isFoil(attuned));
        assertEquals(Rarity.RARE, attuned.get(DataComponents.RARITY));
        // Adds an aspect id that is expected to have no display name. The tooltip shows it as its
        // raw id in grey 0xAAAAAA, while Ignis shows its name in 0xFF5A01.
        attuned.set(NodalMechanics.ATTUNEMENT, new Attunement(Map.of(IGNIS, 4, new AspectId(ResourceLocation.parse("thaumcraft:unknown")), 1)));
        List<Component> lines = new ArrayList<>();
        // A null context is passed, so appendHoverText must build these lines without one.
        item.appendHoverText(attuned, null, lines, TooltipFlag.NORMAL);
        assertEquals(List.of("Ignis x 4", "thaumcraft:unknown x 1", "tooltip.nodalmechanics.matrix.attuned"), lines.stream().map(Component::getString).toList());
        assertEquals(0xFF5A01, lines.get(0).getStyle().color());
        assertEquals(0xAAAAAA, lines.get(1).getStyle().color());
        assertTrue(lines.get(2).getStyle().italic());
        // A max damage set directly on the stack is what getMaxDamage reports, here 7.
        attuned.set(DataComponents.MAX_DAMAGE, 7);
        assertEquals(7, item.getMaxDamage(attuned));
        assertEquals(null, item.getFoodProperties(attuned, null));
    }

    @Test void creativeTabListsPlainAndExamples() {
        CreativeModeTab tab = Registry.get(Registries.CREATIVE_MODE_TAB).get(id("main"));
        var items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(RegistryAccess.EMPTY));
        // Four entries: the plain matrix first, then the definition's three creative examples in
        // their listed order.
        assertEquals(4, items.size());
        assertTrue(NodeMatrixItem.state(items.get(0)).seeds().isEmpty());
        assertEquals(MatrixDefinition.require().creativeExamples(), items.stream().skip(1).map(NodeMatrixItem::state).toList());
    }

    @Test void researchExamplesCraftWhatTheyShow() {
        AttunementRecipe inner = recipe().inner();
        assertTrue(inner.getIngredients().get(4).test(NodalMechanics.MATRIX.toStack()));
        assertTrue(inner.getIngredients().get(0).test(ExampleHost.stack("phial:aqua")));
        // Research example 0 must show the same attunement as the recipe's result item.
        assertEquals(NodeMatrixItem.state(inner.researchCraftingExample(0L).output()), NodeMatrixItem.state(recipe().getResultItem(RegistryAccess.EMPTY)));
        for (var example : inner.researchCraftingExamples()) {
            // Each example's inputs, laid back onto a 3×3 grid, must attune to exactly the state
            // its output shows.
            assertEquals(NodeMatrixItem.state(example.output()), inner.attunement(CraftingInput.of(3, 3, example.inputs())));
        }
        // At the two seeds per phial seen in the workbench test, six Ignis seeds means the found
        // example must hold three Ignis phials.
        var example = inner.researchCraftingExampleForOutput(matrix(6)).orElseThrow();
        assertEquals(Map.of(IGNIS, 6), inner.attunement(CraftingInput.of(3, 3, example.inputs())).seeds());
    }

    @Test void attunedMatrixIngredient() {
        // The ingredient is parsed from JSON that has only its type key, so it needs no other
        // fields.
        Ingredient ingredient = Ingredient.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\": \"nodalmechanics:attuned_matrix\"}")).getOrThrow();
        assertTrue(ingredient.test(matrix(2)));
        // A plain matrix without an attunement is refused.
        assertFalse(ingredient.test(NodalMechanics.MATRIX.toStack()));
        assertEquals(3, ingredient.getItems().length);
    }

    @Test void catalyzationGivesJarWithScaledVis() {
        // Four Ignis seeds at the shipped 5 vis per seed give 20 Ignis vis in the node of the
        // resulting stack.
        ItemStack jar = new NodeCatalyzation().transformOnCompletion(matrix(4), ExampleHost.LEVEL);
        assertEquals(Map.of(IGNIS, 20), jar.get(NodeApi.NODE).vis().amounts());
    }

    @Test void attunementSurvivesSaveAndLoad() {
        var saved = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, matrix(3)).getOrThrow();
        // Overwrites the saved rarity with common before loading. The loaded stack still reports
        // RARE, so the saved rarity value does not decide the loaded one.
        saved.getAsJsonObject().getAsJsonObject("components").addProperty("minecraft:rarity", "common");
        ItemStack loaded = ItemStack.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow();
        assertEquals(Map.of(IGNIS, 3), NodeMatrixItem.state(loaded).seeds());
        assertEquals(Rarity.RARE, loaded.get(DataComponents.RARITY));
    }

    @Test void runtimeHelpers() {
        ItemStack stack = matrix(1);
        // A matrix with a single seed passes stack validation.
        assertTrue(RecipeValuePlatform.validateStack(stack).result().isPresent());
        // Vanilla stack validation refuses a stack that is both damageable and stackable above
        // one, so max damage 10 with a stack size of 16 must fail.
        stack.set(DataComponents.MAX_DAMAGE, 10);
        stack.set(DataComponents.MAX_STACK_SIZE, 16);
        assertTrue(RecipeValuePlatform.validateStack(stack).error().isPresent());
    }
}
