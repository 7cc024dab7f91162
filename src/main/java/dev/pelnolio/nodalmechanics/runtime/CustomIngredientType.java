/*
 * Registers a NeoForge ingredient type for an IngredientDefinition and turns definitions into
 * vanilla Ingredients. The constructor prepares a deferred register under the id's namespace;
 * register must attach it to the mod event bus before getType can read the type. wrap puts a
 * definition in Wrapped, which forwards testing and listing to it and reports the registered type,
 * whose codec converts between definitions and Wrapped.
 */
package dev.pelnolio.nodalmechanics.runtime;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class CustomIngredientType<T extends IngredientDefinition> {
    private final ResourceLocation id;
    private final MapCodec<T> codec;
    private final DeferredRegister<IngredientType<?>> registry;
    private final Supplier<IngredientType<?>> type;

    public CustomIngredientType(ResourceLocation id, MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> ignoredStream) {
        this.id = id;
        this.codec = codec;
        this.registry = DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, id.getNamespace());
        this.type = registry.register(id.getPath(), () -> new IngredientType<>(codec.xmap(Wrapped::new, wrapped -> wrapped.definition)));
    }

    /**
     * Takes Object and casts it, so passing anything other than an IEventBus throws
     * ClassCastException.
     */
    public void register(Object bus) { registry.register((IEventBus) bus); }

    public Ingredient wrap(T definition) { return new Wrapped(definition).toVanilla(); }

    /**
     * Non-static so each instance reaches its owner's type supplier.
     */
    private final class Wrapped implements ICustomIngredient {
        private final T definition;
        private Wrapped(T definition) { this.definition = definition; }
        @Override public boolean test(ItemStack stack) { return definition.test(stack); }
        @Override public java.util.stream.Stream<ItemStack> getItems() { return definition.getItems(); }
        @Override public boolean isSimple() { return definition.isSimple(); }
        @Override public IngredientType<?> getType() { return type.get(); }
    }
}
