/*
 * Checks the rules beneath JobsTest on small hand-built cases. These cover which grids the
 * attunement rules accept, the bounds the codecs refuse, weighted selection, when an odd seed
 * count can be shown as a research example, and catalyzation's error paths. It boots ExampleHost
 * once, as JobsTest does, and reuses that class's IGNIS, grid and matrix helpers. One test swaps
 * the matrix item's data-map entry and restores it in a finally block, because that entry is
 * shared by every test in the run.
 */
package dev.pelnolio.nodalmechanics;

import static dev.pelnolio.nodalmechanics.JobsTest.IGNIS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.pelnolio.thaumcraft.api.ThaumcraftContent;
import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.aspect.VisChannel;
import dev.pelnolio.thaumcraft.api.node.NodeTypeId;
import dev.pelnolio.thaumcraft.api.research.ResearchRequirement;

import example.ExampleHost;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {
    static final AspectId AQUA = aspect("aqua");

    @BeforeAll static void boot() throws Exception { ExampleHost.boot(); }

    static AspectId aspect(String name) { return new AspectId(ResourceLocation.fromNamespaceAndPath("thaumcraft", name)); }
    /**
     * Fixed rules, which the cases below confirm: 2 to 3 sources, 2 seeds per source, at most 8
     * seeds, and perditio phials refused. Only the existing-attunement mode and the allowed
     * aspects vary per test, and the result stack is left empty.
     */
    static AttunementRecipe recipe(String existing, List<AspectId> allowed) {
        return new AttunementRecipe(ResearchRequirement.none(), Map.of(VisChannel.ORDO, 1), Ingredient.of(ThaumcraftContent.item("phial")),
            new AttunementRules(2, 3, 2, 8, allowed, List.of(aspect("perditio")), existing), ItemStack.EMPTY);
    }
    /**
     * The tests read an empty seed map as a refused craft.
     */
    static Map<AspectId, Integer> craft(AttunementRecipe recipe, String... tokens) { return recipe.attunement(JobsTest.grid(tokens)).seeds(); }
    /**
     * The JSON is passed as the assertion message so that a failing case names its input.
     */
    static void assertError(Codec<?> codec, String json) { assertTrue(codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).error().isPresent(), json); }

    @Test void attunementRules() {
        var reject = recipe("reject", List.of());
        // One Ignis phial and one Aqua phial, at 2 seeds each.
        assertEquals(Map.of(IGNIS, 2, AQUA, 2), craft(reject, "matrix", "phial:ignis", "phial:aqua"));
        // Refused in turn below: one source (under 2), four sources (over 3), a second matrix, a
        // plain thaumcraft:phial token, an item that is not a phial, and a perditio phial.
        assertTrue(craft(reject, "matrix", "phial:ignis").isEmpty());
        assertTrue(craft(reject, "matrix", "phial:ignis", "phial:ignis", "phial:ignis", "phial:ignis").isEmpty());
        assertTrue(craft(reject, "matrix", "matrix", "phial:ignis", "phial:ignis").isEmpty());
        assertTrue(craft(reject, "matrix", "phial:ignis", "thaumcraft:phial").isEmpty());
        assertTrue(craft(reject, "matrix", "phial:ignis", "thaumcraft:arcane_worktable").isEmpty());
        assertTrue(craft(reject, "matrix", "phial:ignis", "phial:perditio").isEmpty());
        // With Aqua as the only allowed aspect, an Ignis phial spoils the grid.
        assertTrue(craft(recipe("reject", List.of(AQUA)), "matrix", "phial:ignis", "phial:aqua").isEmpty());
        // In reject mode, a matrix that already holds Aqua cannot be attuned again.
        assertTrue(craft(reject, "matrix:aqua=2", "phial:ignis", "phial:ignis").isEmpty());
        // Replace drops the old 2 Aqua and keeps only the new 4 Ignis.
        assertEquals(Map.of(IGNIS, 4), craft(recipe("replace", List.of()), "matrix:aqua=2", "phial:ignis", "phial:ignis"));
        var append = recipe("append", List.of());
        // Append keeps the 2 Aqua and adds 4 Ignis.
        assertEquals(Map.of(AQUA, 2, IGNIS, 4), craft(append, "matrix:aqua=2", "phial:ignis", "phial:ignis"));
        // 4 existing Aqua plus 3 × 2 Ignis makes 10 seeds, which is over the cap of 8, so the
        // craft is refused.
        assertTrue(craft(append, "matrix:aqua=4", "phial:ignis", "phial:ignis", "phial:ignis").isEmpty());
    }

    @Test void rulesCodecRefusesBadBounds() {
        // Each JSON breaks one rule: min_sources above max_sources, a seeds_per_source of 300
        // against a max_seeds of 500, and an unknown mode named merge.
        String rest = "\"max_seeds\": 500, \"existing_attunement\": ";
        assertError(AttunementRules.CODEC, "{\"min_sources\": 3, \"max_sources\": 2, \"seeds_per_source\": 1, " + rest + "\"append\"}");
        assertError(AttunementRules.CODEC, "{\"min_sources\": 2, \"max_sources\": 2, \"seeds_per_source\": 300, " + rest + "\"append\"}");
        assertError(AttunementRules.CODEC, "{\"min_sources\": 1, \"max_sources\": 2, \"seeds_per_source\": 1, " + rest + "\"merge\"}");
    }

    @Test void attunementBounds() {
        // Two aspects of 600 each must be refused, and so must an attunement with no aspects at
        // all.
        assertError(Attunement.CODEC, "{\"thaumcraft:ignis\": 600, \"thaumcraft:aqua\": 600}");
        assertError(Attunement.CODEC, "{}");
    }

    @Test void definitionCodecChecks() {
        // Starts from the shipped definition's own encoding, so each check changes only one field
        // of otherwise valid data.
        JsonObject json = MatrixDefinition.CODEC.encodeStart(JsonOps.INSTANCE, MatrixDefinition.require()).getOrThrow().getAsJsonObject();
        // Rarity names parse regardless of letter case.
        json.addProperty("attuned_rarity", "EpIc");
        assertEquals(Rarity.EPIC, MatrixDefinition.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow().rarity());
        json.addProperty("attuned_rarity", "legendary");
        assertError(MatrixDefinition.CODEC, json.toString());
        json.addProperty("attuned_rarity", "rare");
        JsonArray examples = new JsonArray();
        // A list of 65 creative examples must be refused.
        IntStream.range(0, 65).forEach(index -> examples.add(JsonParser.parseString("{\"thaumcraft:ignis\": 1}")));
        json.add("creative_examples", examples);
        assertError(MatrixDefinition.CODEC, json.toString());
    }

    @Test void weightedOptionsSelect() {
        // Weights total 5, so a covers indices 0 to 1 and b covers 2 to 4. The zero-weight c never
        // wins and is dropped from weights().
        var options = new WeightedOptions<>(Map.of("a", 2, "b", 3, "c", 0));
        assertEquals(List.of("a", "a", "b", "b"), IntStream.of(0, 1, 2, 4).mapToObj(options::select).toList());
        assertEquals(Set.of("a", "b"), options.weights().keySet());
        // Valid indices run from 0 to the total weight minus one, so both 5 and -1 are refused.
        assertThrows(IllegalArgumentException.class, () -> options.select(5));
        assertThrows(IllegalArgumentException.class, () -> options.select(-1));
    }

    @Test void leftoverSeedsNeedAppend() {
        // Five seeds cannot come from whole sources at 2 seeds each. Of the two modes, only
        // append, which keeps seeds already on the matrix, finds an example for it.
        ItemStack odd = JobsTest.matrix(5);
        assertTrue(recipe("append", List.of()).researchCraftingExampleForOutput(odd).isPresent());
        assertTrue(recipe("replace", List.of()).researchCraftingExampleForOutput(odd).isEmpty());
    }

    @Test void catalyzationRules() {
        var catalyzation = new NodeCatalyzation();
        ItemStack matrix = JobsTest.matrix(3);
        // Ordo passes through at 10, and Ignis goes from 2 to 14 with a 3-seed matrix.
        assertEquals(Map.of(aspect("ordo"), 10, IGNIS, 14),
            catalyzation.aspects(matrix, new AspectAmounts(Map.of(aspect("ordo"), 10, IGNIS, 2))).amounts());
        // A matrix with no attunement cannot be transformed.
        assertThrows(IllegalArgumentException.class, () -> catalyzation.transform(ExampleHost.stack("matrix"), RegistryAccess.EMPTY));
        // Swaps in a definition whose only node type is thaumcraft:missing, so transform must
        // fail. The shared holder must get the shipped definition back in finally, or later tests
        // in the same run would see the swapped one.
        var holder = NodalMechanics.MATRIX.get().builtInRegistryHolder();
        MatrixDefinition shipped = MatrixDefinition.require();
        holder.setData(MatrixDefinition.DATA, new MatrixDefinition(4, 5, new WeightedOptions<>(Map.of(
            new NodeTypeId(ResourceLocation.parse("thaumcraft:missing")), 1)), shipped.modifiers(), Rarity.RARE, true, List.of()));
        try {
            assertThrows(IllegalArgumentException.class, () -> catalyzation.transform(matrix, RegistryAccess.EMPTY));
            assertFalse(AttunedMatrixIngredient.INSTANCE.test(matrix));
        } finally {
            holder.setData(MatrixDefinition.DATA, shipped);
        }
    }
}
