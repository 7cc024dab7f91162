// Example host, not part of the mod: plays the game's and the host mods' part so that the mod runs here.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.leclowndu93150.thaumaturge.api.recipe.IArcaneCraftingInput;
import com.leclowndu93150.thaumaturge.content.recipe.workbench.ArcaneCraftingRecipe;
import com.leclowndu93150.thaumaturge.registry.TTRecipeTypes;
import com.mojang.serialization.JsonOps;

import dev.pelnolio.nodalmechanics.Attunement;
import dev.pelnolio.nodalmechanics.NodalMechanics;
import dev.pelnolio.nodalmechanics.NodeMatrixItem;
import dev.pelnolio.nodalmechanics.TtAttunementRecipe;
import dev.pelnolio.nodalmechanics.runtime.GeneratedModEntry;
import dev.pelnolio.nodalmechanics.runtime.PacketValuePlatform;
import dev.pelnolio.thaumcraft.api.ThaumcraftApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectAmounts;
import dev.pelnolio.thaumcraft.api.aspect.AspectApi;
import dev.pelnolio.thaumcraft.api.aspect.AspectDefinition;
import dev.pelnolio.thaumcraft.api.aspect.AspectId;
import dev.pelnolio.thaumcraft.api.aspect.VisChannel;
import dev.pelnolio.thaumcraft.api.data.NativeItemStateDeclarations;
import dev.pelnolio.thaumcraft.api.essentia.EssentiaContainerApi;
import dev.pelnolio.thaumcraft.api.item.ThaumcraftItemApi;
import dev.pelnolio.thaumcraft.api.node.NodeApi;
import dev.pelnolio.thaumcraft.api.node.NodeModifierId;
import dev.pelnolio.thaumcraft.api.node.NodeTypeId;
import dev.pelnolio.thaumcraft.api.research.ResearchCraftingExample;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.RegistryManager;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class ExampleHost {
    public static final RecipeManager RECIPES = new RecipeManager();
    public static final ServerLevel LEVEL = new ServerLevel(RECIPES, 1L);
    private static boolean booted;

    private ExampleHost() {}

    private static void out(Object line) { System.out.println(line); }

    public static void main(String[] args) throws Exception {
        boot();
        String[] rest = Arrays.copyOfRange(args, Math.min(1, args.length), args.length);
        try {
            switch (args.length == 0 ? "" : args[0]) {
                case "craft" -> craft(rest);
                case "infuse" -> infuse(rest);
                case "tab" -> tab();
                case "book" -> book(rest);
                default -> out("usage: craft S1 ... S9 | infuse MATRIX [aspect=amount ...] | tab | book [MATRIX]");
            }
        } catch (IllegalArgumentException | IllegalStateException exception) {
            out("error: " + exception.getMessage());
        }
    }

    /** Starts the host mods, loads the mod as NeoForge does and loads its data pack; once a JVM. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        IEventBus bus = BusBuilder.builder().build();
        int[] colors = {0xFFFF7E, 0x56C000, 0xFF5A01, 0x3CD4FC, 0xD5D4EC, 0x404040};
        for (VisChannel channel : VisChannel.values()) {
            AspectApi.registry().register(new AspectDefinition(channel.aspectId(),
                channel.name().charAt(0) + channel.getSerializedName().substring(1), colors[channel.ordinal()]));
        }
        List.of("normal", "pure", "dark", "unstable", "hungry").forEach(type -> NodeApi.registry().register(new NodeTypeId(thaumcraft(type))));
        List.of("none", "bright", "pale", "fading").forEach(modifier -> NodeApi.registry().register(new NodeModifierId(thaumcraft(modifier))));
        DeferredRegister.Items items = DeferredRegister.createItems("thaumcraft");
        List.of("phial", "arcane_worktable", "jarred_node").forEach(name -> items.registerItem(name, Item::new));
        items.register(bus);
        NativeItemStateDeclarations.register(bus, List.of(EssentiaContainerApi.CONTENTS));

        new GeneratedModEntry(bus, new ModContainer());
        // RegisterEvent is posted only for these five registries, in this order; NeoForge posts it
        // once for every registry.
        for (var registry : List.of(Registries.DATA_COMPONENT_TYPE, Registries.ITEM, Registries.RECIPE_SERIALIZER,
            NeoForgeRegistries.Keys.INGREDIENT_TYPES, Registries.CREATIVE_MODE_TAB)) bus.post(new RegisterEvent(registry));
        bus.post(new RegisterDataMapTypesEvent());
        bus.post(new FMLCommonSetupEvent()).runEnqueuedWork();

        // Data maps and recipes are read once, from this mod's folders on the classpath; the game
        // loads them from every data pack on each server start and reload.
        for (Path file : files("data/nodalmechanics/data_maps/item")) {
            DataMapType<Item, ?> type = RegistryManager.getDataMap(Registries.ITEM, id(file));
            JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("values").entrySet()
                .forEach(entry -> attach(type, ResourceLocation.parse(entry.getKey()), entry.getValue(), file));
        }
        for (Path file : files("data/nodalmechanics/recipe")) {
            JsonElement json = JsonParser.parseString(Files.readString(file));
            var serializer = Registry.get(Registries.RECIPE_SERIALIZER).get(ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString()));
            if (serializer == null) out("Failed to load " + file + ": unknown recipe type");
            else load(id(file), serializer, json, file);
        }
    }

    private static <T> void attach(DataMapType<Item, T> type, ResourceLocation item, JsonElement json, Path file) {
        var value = type.codec().parse(JsonOps.INSTANCE, json);
        value.error().ifPresent(error -> out("Failed to load " + file + ": " + error.message()));
        value.result().ifPresent(data -> Registry.get(Registries.ITEM).getHolder(item).orElseThrow().setData(type, data));
    }

    /** Decodes a recipe, then sends it to the client through its stream codec, as the server does; the client's copy is used. */
    private static <T extends Recipe<?>> void load(ResourceLocation id, RecipeSerializer<T> serializer, JsonElement json, Path file) {
        var recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json);
        recipe.error().ifPresent(error -> out("Failed to load " + file + ": " + error.message()));
        recipe.result().ifPresent(value -> {
            // The buffer carries RegistryAccess.EMPTY; the game's recipe sync packet carries the
            // server's registries.
            var buffer = PacketValuePlatform.buffer(Unpooled.buffer(), RegistryAccess.EMPTY);
            serializer.streamCodec().encode(buffer, value);
            RECIPES.add(new RecipeHolder<>(id, serializer.streamCodec().decode(buffer)));
        });
    }

    private static List<Path> files(String folder) throws Exception {
        try (var files = Files.list(Path.of(ExampleHost.class.getResource("/" + folder).toURI()))) {
            return files.sorted().toList();
        }
    }

    private static ResourceLocation id(Path file) { return modId(file.getFileName().toString().replace(".json", "")); }
    private static ResourceLocation modId(String path) { return ResourceLocation.fromNamespaceAndPath(NodalMechanics.MOD_ID, path); }

    private static ResourceLocation thaumcraft(String path) { return ResourceLocation.fromNamespaceAndPath("thaumcraft", path); }

    /** "-", "matrix", "matrix:ignis=2,aqua=1", "phial:ignis" or an item id. */
    public static ItemStack stack(String token) {
        if (token.equals("-")) return ItemStack.EMPTY;
        if (token.equals("matrix")) return NodalMechanics.MATRIX.toStack();
        if (token.startsWith("matrix:")) return NodeMatrixItem.attuned(new Attunement(amounts(token.substring(7))));
        if (token.startsWith("phial:")) return ThaumcraftItemApi.createEssencePhial(aspect(token.substring(6)), true);
        return new ItemStack(Registry.get(Registries.ITEM).getHolder(ResourceLocation.parse(token))
            .orElseThrow(() -> new IllegalArgumentException("Unknown item: " + token)).value());
    }

    private static Map<AspectId, Integer> amounts(String list) {
        Map<AspectId, Integer> amounts = new LinkedHashMap<>();
        for (String entry : list.split(",")) {
            String[] parts = entry.split("=");
            if (parts.length != 2) throw new IllegalArgumentException("Expected aspect=amount: " + entry);
            amounts.put(aspect(parts[0]), Integer.parseInt(parts[1]));
        }
        return amounts;
    }

    private static AspectId aspect(String name) { return new AspectId(name.contains(":") ? ResourceLocation.parse(name) : thaumcraft(name)); }

    /** The item id with the seeds or essentia the stack holds. */
    private static String token(ItemStack stack) {
        if (stack.isEmpty()) return "-";
        var held = stack.is(NodalMechanics.MATRIX.get()) ? NodeMatrixItem.state(stack).seeds() : EssentiaContainerApi.contents(stack).amounts();
        return Registry.get(Registries.ITEM).getKey(stack.getItem()) + (held.isEmpty() ? "" : held.toString());
    }

    private static void craft(String[] slots) {
        if (slots.length != 9) throw new IllegalArgumentException("craft takes 9 slots");
        IArcaneCraftingInput grid = new Grid(3, 3, Arrays.stream(slots).map(ExampleHost::stack).toList());
        var match = RECIPES.getAllRecipesFor(TTRecipeTypes.ARCANE.get()).stream().map(RecipeHolder::value)
            .filter(recipe -> recipe.matches(grid, LEVEL)).findFirst();
        if (match.isEmpty()) {
            out("No arcane recipe matches this grid");
            return;
        }
        ArcaneCraftingRecipe recipe = match.get();
        out("vis " + recipe.getVis() + ", crystals " + recipe.getCrystals().entries() + ", research gate "
            + recipe.researchGate().map(gate -> gate.research().toString()).orElse("none"));
        // The result is assembled with RegistryAccess.EMPTY, where the game passes the level's
        // registry access.
        ItemStack result = recipe.assemble(grid, RegistryAccess.EMPTY);
        out("crafted " + token(result) + ": " + result.getItem().getDescriptionId(result) + ", rarity "
            + result.get(DataComponents.RARITY) + ", glint " + result.getItem().isFoil(result));
        List<Component> lines = new ArrayList<>();
        // The game passes an Item.TooltipContext here; this host passes null.
        result.getItem().appendHoverText(result, null, lines, TooltipFlag.NORMAL);
        lines.forEach(line -> out("  " + line.getString() + "  " + line.getStyle() + line.getSiblings().stream().map(Component::getStyle).toList()));
        out("remainders " + recipe.getRemainingItems(grid).stream().map(ExampleHost::token).toList());
        JsonElement saved = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, result).getOrThrow();
        out("saved " + saved);
        out("reloaded rarity " + ItemStack.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow().getOrDefault(DataComponents.RARITY, Rarity.COMMON));
    }

    private static void infuse(String[] args) {
        if (args.length == 0) throw new IllegalArgumentException("infuse takes a matrix");
        ItemStack matrix = stack(args[0]);
        Ingredient central = Ingredient.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\": \"nodalmechanics:attuned_matrix\"}")).getOrThrow();
        if (!central.test(matrix)) {
            out("The altar's central ingredient does not accept " + token(matrix));
            return;
        }
        var transformation = ThaumcraftApi.infusionCentralTransformation(modId("catalyze")).orElseThrow();
        var required = args.length == 1 ? AspectAmounts.EMPTY : new AspectAmounts(amounts(String.join(",", Arrays.copyOfRange(args, 1, args.length))));
        out("required aspects " + transformation.aspects(matrix, required).amounts());
        out("preview " + transformation.transform(matrix, RegistryAccess.EMPTY).get(NodeApi.NODE));
        out("preview inputs " + transformation.previewInputs(LEVEL, List.of()).stream().map(ExampleHost::token).toList());
        ItemStack jar = transformation.transformOnCompletion(matrix, LEVEL);
        out("completed " + token(jar) + " " + jar.get(NodeApi.NODE));
    }

    private static void tab() {
        CreativeModeTab tab = Registry.get(Registries.CREATIVE_MODE_TAB).get(modId("main"));
        out(tab.getDisplayName().getString() + ": " + tab.buildContents(new CreativeModeTab.ItemDisplayParameters(RegistryAccess.EMPTY))
            .stream().map(ExampleHost::token).toList());
    }

    private static void book(String[] args) {
        for (var holder : RECIPES.getAllRecipesFor(TTRecipeTypes.ARCANE.get())) {
            if (!(holder.value() instanceof TtAttunementRecipe recipe)) continue;
            out(holder.id());
            out("  ingredients " + recipe.getIngredients().stream()
                .map(ingredient -> Arrays.stream(ingredient.getItems()).map(ExampleHost::token).toList()).toList());
            out("  result " + token(recipe.getResultItem(RegistryAccess.EMPTY)));
            out("  example at game time 0 " + example(recipe.inner().researchCraftingExample(0L)));
            recipe.inner().researchCraftingExamples().forEach(example -> out("  example " + example(example)));
            if (args.length > 0) out("  example for " + args[0] + " "
                + recipe.inner().researchCraftingExampleForOutput(stack(args[0])).map(ExampleHost::example).orElse("none"));
        }
    }

    private static String example(ResearchCraftingExample example) {
        return example == null ? "none" : example.inputs().stream().map(ExampleHost::token).toList() + " -> " + token(example.output());
    }

    public record Grid(int width, int height, List<ItemStack> items) implements IArcaneCraftingInput {}
}
