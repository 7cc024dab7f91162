// Stand-in for Mojang's serialization library (DataFixerUpper): a read view of one encoded map.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    /** Null when the key is absent. */
    T get(String key);
    /**
     * Keys are plain strings here; DataFixerUpper's MapLike streams Pair<T, T> entries with
     * encoded keys.
     */
    Stream<Map.Entry<String, T>> entries();
}
