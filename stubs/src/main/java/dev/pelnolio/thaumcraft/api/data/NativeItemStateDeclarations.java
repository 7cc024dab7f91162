// Stand-in for the Thaumcraft API's NativeItemStateDeclarations: declares saved item components and registers them.
package dev.pelnolio.thaumcraft.api.data;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NativeItemStateDeclarations {
    private NativeItemStateDeclarations() {}

    public static <T> DataComponentType<T> declare(ResourceLocation id, Codec<T> codec) { return new DataComponentType<>(id, codec); }

    public static void register(Object bus, List<? extends DataComponentType<?>> types) {
        ((IEventBus) bus).addListener((RegisterEvent event) -> types.forEach(
            type -> event.register(Registries.DATA_COMPONENT_TYPE, type.id(), () -> type)));
    }
}
