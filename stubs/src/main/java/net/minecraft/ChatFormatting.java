// Stand-in for Minecraft's ChatFormatting: the text colours and formats the mod's tooltip uses.
package net.minecraft;

/**
 * Only three of the game's formats.
 */
public enum ChatFormatting {
    WHITE(0xFFFFFF), DARK_GRAY(0x555555), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    /** Null for a format that is not a colour. */
    public Integer getColor() { return color; }
}
