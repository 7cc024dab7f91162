// Stand-in for Minecraft's Component: styled text, literal or a translation key, with appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text with its siblings'; a translatable part shows its key. */
    String getString();
    Style getStyle();
    List<Component> getSiblings();

    static MutableComponent literal(String text) { return new MutableComponent(text, false); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }
}
