// Stand-in for Minecraft's Holder: a registered value with its id, and the data map values that the host loaded for it.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * A final class here; in Minecraft, Holder is an interface.
 */
public final class Holder<T> {
    private final ResourceLocation key;
    private final T value;
    private final Map<DataMapType<T, ?>, Object> data = new HashMap<>();

    public Holder(ResourceLocation key, T value) {
        this.key = key;
        this.value = value;
    }

    public ResourceLocation key() { return key; }
    public T value() { return value; }

    @SuppressWarnings("unchecked")
    public <A> A getData(DataMapType<T, A> type) { return (A) data.get(type); }
    public <A> void setData(DataMapType<T, A> type, A value) { data.put(type, value); }
}
