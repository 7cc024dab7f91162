// Stand-in for Minecraft's Enchantment: only the codecs that name a registered enchantment.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class Enchantment {
    private static final Registry<Enchantment> REGISTRY = Registry.get(Registries.ENCHANTMENT);
    public static final Codec<Holder<Enchantment>> CODEC = REGISTRY.holderByNameCodec();
    /**
     * Sends the enchantment's id as text; Minecraft's stream codec sends its numeric registry id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> STREAM_CODEC = StreamCodec.of(
        (buffer, holder) -> buffer.writeUtf(holder.key().toString()),
        buffer -> REGISTRY.getHolder(ResourceLocation.parse(buffer.readUtf())).orElseThrow());
}
