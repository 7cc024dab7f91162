/*
 * Holds per-item data for the node matrix. It sets how much essentia and vis each seed costs or
 * gives, which node types and modifiers can be rolled, how an attuned matrix looks and which
 * attuned examples appear in the creative tab. It is declared as a synced data map on the item
 * registry and registered through the mod event bus. current looks up the entry for the node
 * matrix item and gives null when the map type is not registered or no entry exists. The
 * constructor repeats the codec's bounds and example checks, so instances built in code obey the
 * same limits.
 */
package dev.pelnolio.nodalmechanics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.pelnolio.thaumcraft.api.node.NodeApi;
import dev.pelnolio.thaumcraft.api.node.NodeModifierId;
import dev.pelnolio.thaumcraft.api.node.NodeTypeId;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegistryManager;
import net.neoforged.neoforge.registries.datamaps.AdvancedDataMapType;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public record MatrixDefinition(int essentiaPerSeed,
    int visPerSeed, WeightedOptions<NodeTypeId> types, WeightedOptions<NodeModifierId> modifiers,
    Rarity rarity, boolean glint, List<Attunement> creativeExamples) {
    /**
     * Parses names without regard to case and writes them in lowercase, so "Rare" and "rare" both
     * read as Rarity.RARE and are written back as "rare"; any other name becomes a parse error.
     */
    private static final Codec<Rarity> RARITY = Codec.STRING.comapFlatMap(value -> {
        try { return DataResult.success(Rarity.valueOf(value.toUpperCase(Locale.ROOT))); }
        catch (IllegalArgumentException error) { return DataResult.error(() -> "Unknown rarity: " + value); }
    }, value -> value.name().toLowerCase(Locale.ROOT));

    public static final Codec<MatrixDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.intRange(0, 1_000_000).fieldOf("essentia_per_seed").forGetter(MatrixDefinition::essentiaPerSeed),
        Codec.intRange(1, 1_000_000).fieldOf("vis_per_seed").forGetter(MatrixDefinition::visPerSeed),
        WeightedOptions.codec(NodeTypeId.CODEC).fieldOf("types").forGetter(MatrixDefinition::types),
        WeightedOptions.codec(NodeModifierId.CODEC).fieldOf("modifiers").forGetter(MatrixDefinition::modifiers),
        RARITY.fieldOf("attuned_rarity").forGetter(MatrixDefinition::rarity),
        Codec.BOOL.fieldOf("attuned_glint").forGetter(MatrixDefinition::glint),
        validate(Attunement.CODEC.listOf(), MatrixDefinition::examples)
            .fieldOf("creative_examples").forGetter(MatrixDefinition::creativeExamples)).apply(i, MatrixDefinition::new));
    /**
     * Throws IllegalArgumentException when a multiplier is out of range or the examples fail the
     * examples check. Throws NullPointerException when types, modifiers or rarity is null.
     */
    public MatrixDefinition {
        if (essentiaPerSeed < 0 || essentiaPerSeed > 1_000_000 || visPerSeed < 1 || visPerSeed > 1_000_000)
            throw new IllegalArgumentException("Matrix multipliers exceed safe bounds");
        Objects.requireNonNull(types); Objects.requireNonNull(modifiers); Objects.requireNonNull(rarity);
        creativeExamples = List.copyOf(creativeExamples); require(examples(creativeExamples));
    }

    /**
     * Caps the list at 64 entries and refuses any attunement with no seeds; the codec and the
     * constructor both use this check.
     */
    private static DataResult<List<Attunement>> examples(List<Attunement> value) {
        return value.size() <= 64 && value.stream().noneMatch(attuned -> attuned.seeds().isEmpty())
            ? DataResult.success(value) : DataResult.error(() -> "At most 64 nonempty matrix examples are allowed");
    }

    /**
     * True only when every weighted type id and modifier id resolves in the node registry; callers
     * skip previews or refuse catalysis otherwise.
     */
    public boolean available() { return types.weights().keySet().stream()
        .allMatch(id -> NodeApi.registry().get(id).isPresent()) && modifiers.weights().keySet().stream()
        .allMatch(id -> NodeApi.registry().get(id).isPresent()); }

    public static MatrixDefinition current() {
        return get(DATA, NodalMechanics.MATRIX.get().builtInRegistryHolder());
    }
    /**
     * Throws NullPointerException with a message in each case where current would return null.
     */
    public static MatrixDefinition require() { return Objects.requireNonNull(current(), "Missing node matrix data"); }

    /**
     * Declared synced and not advanced, so declare takes the plain builder path.
     */
    public static final DataMapType<Item, MatrixDefinition> DATA = declare(
        ResourceLocation.fromNamespaceAndPath(NodalMechanics.MOD_ID, "node_matrix"),
        Registries.ITEM, CODEC, true, false, (a, b) -> b);
    public static void register(Object modBus) {
        subscribe(modBus, ResourceLocation.fromNamespaceAndPath(NodalMechanics.MOD_ID, "registry_maps"), List.of(DATA));
    }
    private static void subscribe(Object modBus, ResourceLocation eventId,
        List<? extends DataMapType<?, ?>> types) {
        ((IEventBus) modBus).addListener((RegisterDataMapTypesEvent event) -> {
            for (var type : types) event.register(type);
        });
    }

    private static <T> Codec<T> validate(Codec<T> codec, Function<T, DataResult<T>> check) {
        return codec.flatXmap(check, check);
    }
    /**
     * Unwraps a successful result, or throws IllegalArgumentException carrying the error's
     * message.
     */
    private static <T> T require(DataResult<T> result) {
        return result.result().orElseThrow(() -> new IllegalArgumentException(result.error().orElseThrow().message()));
    }
    /**
     * Asks the registry manager for the data map registered under the same registry and id, and
     * returns null when none is registered, before reading the holder's data.
     */
    private static <R, T> T get(DataMapType<R, T> type, Holder<R> holder) {
        DataMapType<R, T> registered = RegistryManager.getDataMap(type.registryKey(), type.id());
        return registered == null ? null : holder.getData(registered);
    }
    /**
     * Builds either an advanced map type or a plain one. The advanced type's merger passes only
     * the existing and new values to merge. When synced, the same codec is used on the network and
     * the map is marked mandatory for clients.
     */
    private static <R, T> DataMapType<R, T> declare(ResourceLocation id, ResourceKey<Registry<R>> registry,
        Codec<T> codec, boolean synced, boolean advanced, BinaryOperator<T> merge) {
        Objects.requireNonNull(id); Objects.requireNonNull(registry); Objects.requireNonNull(codec); Objects.requireNonNull(merge);
        if (advanced) {
            var builder = AdvancedDataMapType.builder(id, registry, codec)
                .merger((registryLookup, key, incumbent, candidateLookup, candidate) -> merge.apply(incumbent, candidate));
            if (synced) builder.synced(codec, true);
            return builder.build();
        }
        var builder = DataMapType.builder(id, registry, codec);
        if (synced) builder.synced(codec, true);
        return builder.build();
    }
}
