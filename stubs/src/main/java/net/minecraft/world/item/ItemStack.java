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

    /** {"id": item, "count": n (default 1), "components": {id: value}}; unsaved components are left out, an empty stack refused. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> ITEMS.byNameCodec().fieldOf("id").decode(ops, map)
                .flatMap(item -> Codec.intRange(1, 99).optionalFieldOf("count").decode(ops, map).flatMap(count -> {
                    DataResult<ItemStack> stack = DataResult.success(new ItemStack(item, count.orElse(1)));
                    T saved = map.get("components");
                    if (saved != null) stack = stack.flatMap(result -> ops.getMap(saved).flatMap(components -> {
                        DataResult<ItemStack> loaded = DataResult.success(result);
                        for (var entry : (Iterable<Map.Entry<String, T>>) components.entries()::iterator) {
                            loaded = loaded.flatMap(done -> ResourceLocation.read(entry.getKey()).flatMap(ItemStack::type)
                                .flatMap(type -> done.load(type, ops, entry.getValue())));
                        }
                        return loaded;
                    }));
                    return stack.map(ItemStack::verified);
                })));
        }

        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> components = new LinkedHashMap<>();
            DataResult<Map<String, T>> result = DataResult.success(components);
            // Writes every saved component, defaults included; Minecraft writes only the patch
            // against the item's defaults, marking removed ones with a leading '!'.
            for (var type : stack.components.keySet()) {
                if (type.codec() != null) result = result.flatMap(done -> stack.save(type, ops).map(value -> {
                    done.put(type.id().toString(), value);
                    return done;
                }));
            }
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(ITEMS.getKey(stack.item).toString()));
            map.put("count", ops.createNumeric(stack.count));
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return result.map(ignored -> ops.createMap(map));
        }
    };
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.flatXmap(ItemStack::validateStrict, ItemStack::validateStrict);

    /** This stand-in sends a stack as its saved JSON; an empty stack as an empty string. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
        (buffer, stack) -> buffer.writeUtf(stack.isEmpty() ? "" : CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().toString(), 262_144),
        buffer -> {
            String saved = buffer.readUtf(262_144);
            return saved.isEmpty() ? EMPTY : CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(saved)).getOrThrow();
        });
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
        (buffer, stack) -> OPTIONAL_STREAM_CODEC.encode(buffer, nonEmpty(stack)), buffer -> nonEmpty(OPTIONAL_STREAM_CODEC.decode(buffer)));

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

    public static StreamCodec<RegistryFriendlyByteBuf, ItemStack> validatedStreamCodec(StreamCodec<RegistryFriendlyByteBuf, ItemStack> codec) {
        return StreamCodec.of(codec::encode, buffer -> validateStrict(codec.decode(buffer)).getOrThrow());
    }

    public static DataResult<Unit> validateComponents(DataComponentMap components) {
        return components.has(DataComponents.MAX_DAMAGE) && components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1) > 1
            ? DataResult.error(() -> "Item cannot be both damageable and stackable") : DataResult.success(Unit.INSTANCE);
    }

    /**
     * Unlike Minecraft's, this skips checking the count against the maximum stack size.
     */
    private static DataResult<ItemStack> validateStrict(ItemStack stack) { return validateComponents(stack.components).map(ok -> stack); }

    private static ItemStack nonEmpty(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    }

    /** A stack read from a save or the network: its item checks it, as the game does. */
    private static ItemStack verified(ItemStack stack) {
        stack.item.verifyComponentsAfterLoad(stack);
        return stack;
    }

    private static DataResult<DataComponentType<?>> type(ResourceLocation id) {
        DataComponentType<?> type = DataComponents.REGISTRY.get(id);
        return type == null || type.codec() == null ? DataResult.error(() -> "No saved component with type: " + id) : DataResult.success(type);
    }

    private <T, V> DataResult<ItemStack> load(DataComponentType<V> type, DynamicOps<T> ops, T value) {
        return type.codec().parse(ops, value).map(decoded -> {
            set(type, decoded);
            return this;
        });
    }

    private <T, V> DataResult<T> save(DataComponentType<V> type, DynamicOps<T> ops) { return type.codec().encodeStart(ops, get(type)); }

    public Item getItem() { return item; }
    /**
     * Only a null item or a count of zero or less makes a stack empty here; Minecraft also treats
     * air as empty.
     */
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
