/*
 * Sets up the mod's registrations: the attunement item component, the node matrix data map, the
 * matrix item, the attunement recipe serializer, a custom ingredient type and a creative tab.
 * initialize must run with the mod event bus so that each deferred register and listener attaches
 * to it. The infusion transformation is registered later, during common setup. The creative tab
 * reads the matrix data each time it builds its contents.
 */
package dev.pelnolio.nodalmechanics;

import dev.pelnolio.nodalmechanics.runtime.CustomIngredientType;
import dev.pelnolio.thaumcraft.api.Registration;
import dev.pelnolio.thaumcraft.api.ThaumcraftApi;
import dev.pelnolio.thaumcraft.api.data.NativeItemStateDeclarations;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NodalMechanics {
    public static final String MOD_ID = "nodalmechanics";
    public static final DataComponentType<Attunement> ATTUNEMENT =
        NativeItemStateDeclarations.declare(id("attunement"), Attunement.CODEC);

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredItem<NodeMatrixItem> MATRIX =
        ITEMS.registerItem("node_matrix", NodeMatrixItem::new);

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, MOD_ID);
    public static final DeferredHolder<RecipeSerializer<?>, TtAttunementRecipe.Serializer> ATTUNE =
        SERIALIZERS.register("attune", TtAttunementRecipe.Serializer::new);

    /**
     * The network codec writes no bytes and always decodes to the single shared INSTANCE, so the
     * ingredient carries no state across the network.
     */
    public static final CustomIngredientType<AttunedMatrixIngredient> ATTUNED_MATRIX =
        new CustomIngredientType<>(id("attuned_matrix"), AttunedMatrixIngredient.CODEC,
            StreamCodec.of((buffer, value) -> {}, buffer -> AttunedMatrixIngredient.INSTANCE));

    private static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
    /**
     * Lists the plain matrix first, then an attuned copy of each active creative example; without
     * matrix data only the plain matrix is shown.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.nodalmechanics.main"))
            .icon(() -> MATRIX.toStack())
            .displayItems((parameters, output) -> {
                output.accept(MATRIX.get());
                var definition = MatrixDefinition.current();
                if (definition != null) definition.creativeExamples().stream()
                    .filter(Attunement::active).map(NodeMatrixItem::attuned).forEach(output::accept);
            }).build());

    /**
     * Holds the handle returned when the central transformation is registered; it stays null until
     * the common setup work runs.
     */
    private static Registration nodeTransformation;

    private NodalMechanics() {}

    /**
     * modBus is cast to IEventBus throughout, so any other object fails with ClassCastException;
     * container is not used here.
     */
    public static void initialize(Object modBus, Object container) {
        NativeItemStateDeclarations.register(modBus, List.of(ATTUNEMENT));
        MatrixDefinition.register(modBus);
        ITEMS.register((IEventBus) modBus);
        SERIALIZERS.register((IEventBus) modBus);
        ATTUNED_MATRIX.register(modBus);
        TABS.register((IEventBus) modBus);
        onCommonSetup(modBus, () -> nodeTransformation = ThaumcraftApi.registerInfusionCentralTransformation(
            id("catalyze"), new NodeCatalyzation()));
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
    /**
     * enqueueWork defers the action until the setup event's queued work runs, rather than running
     * it inside the listener.
     */
    private static void onCommonSetup(Object modBus, Runnable action) {
        ((IEventBus) modBus).addListener((FMLCommonSetupEvent event) -> event.enqueueWork(action));
    }
}
