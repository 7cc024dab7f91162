// Stand-in for Minecraft's RegistryFriendlyByteBuf: the packet primitives the mod writes, over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.RegistryAccess;

/**
 * Wraps a ByteBuf instead of extending one, as Minecraft's does, so only these methods exist.
 */
public class RegistryFriendlyByteBuf {
    private static final int DEFAULT_MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        this.source = source;
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public void writeUtf(String value) { writeUtf(value, DEFAULT_MAX_STRING_LENGTH); }

    public void writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() { return readUtf(DEFAULT_MAX_STRING_LENGTH); }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        String value = length < 0 || length > maxLength * 3 ? null : source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        // Minecraft throws netty's DecoderException for these strings; this stub throws
        // IllegalArgumentException.
        if (value == null || value.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        return value;
    }
}
