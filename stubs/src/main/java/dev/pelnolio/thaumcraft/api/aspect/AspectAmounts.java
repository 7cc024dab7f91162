// Stand-in for the Thaumcraft API's AspectAmounts: amounts of essentia by aspect, in insertion order.
package dev.pelnolio.thaumcraft.api.aspect;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public record AspectAmounts(Map<AspectId, Integer> amounts) {
    public static final AspectAmounts EMPTY = new AspectAmounts(Map.of());
    public static final Codec<AspectAmounts> CODEC = Codec.unboundedMap(AspectId.CODEC, Codec.intRange(1, Integer.MAX_VALUE))
        .xmap(AspectAmounts::new, AspectAmounts::amounts);

    public AspectAmounts { amounts = Collections.unmodifiableMap(new LinkedHashMap<>(amounts)); }
}
