/*
 * Shared network codecs and buffer factories for item stacks and chat components.
 */
package dev.pelnolio.nodalmechanics.runtime;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class PacketValuePlatform {
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> ITEM = ItemStack.STREAM_CODEC;
    /**
     * Unlike ITEM, this codec also accepts empty stacks.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_ITEM =
            ItemStack.OPTIONAL_STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> COMPONENT = ComponentSerialization.STREAM_CODEC;

    /**
     * Registry-aware codecs such as ITEM need this wrapper rather than a bare ByteBuf.
     */
    public static RegistryFriendlyByteBuf buffer(ByteBuf bytes, RegistryAccess registries) {
        return new RegistryFriendlyByteBuf(bytes, registries);
    }

    /**
     * Wraps other bytes with the registry access of an existing buffer, so registry-dependent
     * codecs can write into them.
     */
    public static RegistryFriendlyByteBuf measurementBuffer(ByteBuf bytes, RegistryFriendlyByteBuf context) {
        return buffer(bytes, context.registryAccess());
    }

    private PacketValuePlatform() {}
}
