// Stand-in for Minecraft's ItemStack: an item, a count and components, with the codecs that save it and send it.
package net.minecraft.world.item;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new DataComponentMap());
    private static final Registry<Item> ITEMS = Registry.get(Registries.ITEM);

    /** {"id": item, "count": n (default 1), "components": {component id: value}}; an empty stack is refused. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> ITEMS.byNameCodec().fieldOf("id").decode(ops, map)
                .flatMap(item -> Codec.intRange(1, 99).optionalFieldOf("count").decode(ops, map)
                    .flatMap(count -> components(ops, item, map.get("components"))
                        .map(components -> loaded(item, count.orElse(1), components)))));
        }

        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(ITEMS.getKey(stack.item).toString()));
            map.put("count", ops.createNumeric(stack.count));
            Map<String, T> components = new LinkedHashMap<>();
            DataResult<Map<String, T>> result = DataResult.success(components);
            for (var type : stack.components.keySet()) {
                if (type.codec() != null) result = result.flatMap(done -> encode(ops, type, stack).map(value -> {
                    done.put(type.id().toString(), value);
                    return done;
                }));
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return result.map(ignored -> ops.createMap(map));
        }
    };
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.flatXmap(ItemStack::validateStrict, ItemStack::validateStrict);

    /** Count, then item id and each saved component as its id and JSON; a count of 0 is the empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        buffer.writeVarInt(stack.isEmpty() ? 0 : stack.count);
        if (stack.isEmpty()) return;
        buffer.writeUtf(ITEMS.getKey(stack.item).toString());
        var saved = stack.components.keySet().stream().filter(type -> type.codec() != null).toList();
        buffer.writeVarInt(saved.size());
        for (var type : saved) {
            buffer.writeUtf(type.id().toString());
            buffer.writeUtf(encode(JsonOps.INSTANCE, type, stack).getOrThrow().toString(), 262_144);
        }
    }, buffer -> {
        int count = buffer.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = ITEMS.getHolder(ResourceLocation.parse(buffer.readUtf())).orElseThrow().value();
        DataComponentMap components = item.components().copy();
        for (int index = buffer.readVarInt(); index > 0; index--) {
            set(components, type(ResourceLocation.parse(buffer.readUtf())).getOrThrow(), JsonOps.INSTANCE,
                JsonParser.parseString(buffer.readUtf(262_144))).getOrThrow();
        }
        return loaded(item, count, components);
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        OPTIONAL_STREAM_CODEC.encode(buffer, stack);
    }, buffer -> {
        ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buffer);
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    });

    private final Item item;
    private final int count;
    private final DataComponentMap components;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, item.components().copy()); }

    private ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    /** A stack read from a save or the network: its item checks it, as the game does. */
    private static ItemStack loaded(Item item, int count, DataComponentMap components) {
        ItemStack stack = new ItemStack(item, count, components);
        item.verifyComponentsAfterLoad(stack);
        return stack;
    }

    public static StreamCodec<RegistryFriendlyByteBuf, ItemStack> validatedStreamCodec(StreamCodec<RegistryFriendlyByteBuf, ItemStack> codec) {
        return StreamCodec.of(codec::encode, buffer -> validateStrict(codec.decode(buffer)).getOrThrow());
    }

    public static DataResult<Unit> validateComponents(DataComponentMap components) {
        return components.has(DataComponents.MAX_DAMAGE) && components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1) > 1
            ? DataResult.error(() -> "Item cannot be both damageable and stackable") : DataResult.success(Unit.INSTANCE);
    }

    private static DataResult<ItemStack> validateStrict(ItemStack stack) { return validateComponents(stack.components).map(ok -> stack); }

    private static <T> DataResult<DataComponentMap> components(DynamicOps<T> ops, Item item, T input) {
        DataComponentMap components = item.components().copy();
        if (input == null) return DataResult.success(components);
        return ops.getMap(input).flatMap(map -> {
            DataResult<DataComponentMap> result = DataResult.success(components);
            for (var entry : (Iterable<Map.Entry<String, T>>) map.entries()::iterator) {
                result = result.flatMap(done -> ResourceLocation.read(entry.getKey()).flatMap(ItemStack::type)
                    .flatMap(type -> set(done, type, ops, entry.getValue())));
            }
            return result;
        });
    }

    private static DataResult<DataComponentType<?>> type(ResourceLocation id) {
        DataComponentType<?> type = DataComponents.REGISTRY.get(id);
        return type == null || type.codec() == null ? DataResult.error(() -> "No saved component with type: " + id) : DataResult.success(type);
    }

    private static <T, V> DataResult<DataComponentMap> set(DataComponentMap components, DataComponentType<V> type, DynamicOps<T> ops, T value) {
        return type.codec().parse(ops, value).map(decoded -> {
            components.set(type, decoded);
            return components;
        });
    }

    private static <T, V> DataResult<T> encode(DynamicOps<T> ops, DataComponentType<V> type, ItemStack stack) {
        return type.codec().encodeStart(ops, stack.get(type));
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean has(DataComponentType<?> type) { return components.has(type); }
    public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return components.getOrDefault(type, fallback); }
    public <T> T set(DataComponentType<? super T> type, T value) { return components.set(type, value); }
    public DataComponentMap getComponents() { return components; }

    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }
}
