// Stand-in for Minecraft's Style: a text colour (null: inherited) and italics.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only colour and italics; Minecraft's Style holds more, such as bold.
 */
public record Style(Integer color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int color) { return new Style(color, italic); }

    @Override public String toString() { return (color == null ? "inherited" : String.format("#%06X", color)) + (italic ? " italic" : ""); }

    public Style applyFormat(ChatFormatting format) {
        return format.getColor() != null ? withColor(format.getColor()) : format == ChatFormatting.ITALIC ? new Style(color, true) : this;
    }
}
