// Stand-in for Minecraft's ComponentSerialization: sends a Component, with its style and siblings, over the network.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
        StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {}

    /**
     * Sends only the text, colour, italics and siblings, and needs a MutableComponent; the game's
     * codec carries full styles for any Component.
     */
    private static void write(RegistryFriendlyByteBuf buffer, Component component) {
        MutableComponent text = (MutableComponent) component;
        buffer.writeBoolean(text.translatable);
        buffer.writeUtf(text.contents);
        buffer.writeVarInt(text.getStyle().color() == null ? -1 : text.getStyle().color());
        buffer.writeBoolean(text.getStyle().italic());
        buffer.writeVarInt(text.getSiblings().size());
        text.getSiblings().forEach(sibling -> write(buffer, sibling));
    }

    private static Component read(RegistryFriendlyByteBuf buffer) {
        boolean translatable = buffer.readBoolean();
        MutableComponent text = new MutableComponent(buffer.readUtf(), translatable);
        int color = buffer.readVarInt();
        boolean italic = buffer.readBoolean();
        text.withStyle(style -> new Style(color < 0 ? null : color, italic));
        for (int siblings = buffer.readVarInt(); siblings > 0; siblings--) text.append(read(buffer));
        return text;
    }
}
