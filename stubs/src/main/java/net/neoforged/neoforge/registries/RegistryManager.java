// Stand-in for NeoForge's RegistryManager: the data map types registered for each registry.
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class RegistryManager {
    private static final Map<ResourceKey<?>, Map<ResourceLocation, DataMapType<?, ?>>> DATA_MAPS = new HashMap<>();

    private RegistryManager() {}

    @SuppressWarnings("unchecked")
    public static <R, T> DataMapType<R, T> getDataMap(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        return (DataMapType<R, T>) DATA_MAPS.getOrDefault(registry, Map.of()).get(id);
    }

    public static void registerDataMap(DataMapType<?, ?> type) {
        if (DATA_MAPS.computeIfAbsent(type.registryKey(), key -> new HashMap<>()).putIfAbsent(type.id(), type) != null) {
            throw new IllegalStateException("Tried to register data map type " + type.id() + " for registry " + type.registryKey().location() + " twice");
        }
    }
}
