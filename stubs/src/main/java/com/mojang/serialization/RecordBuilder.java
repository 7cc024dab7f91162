// Stand-in for Mojang's serialization library (DataFixerUpper): collects the fields of one encoded map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private DataResult<Map<String, T>> fields = DataResult.success(new LinkedHashMap<>());

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        // Stops at the first failed field; DataFixerUpper's builder keeps adding and joins errors.
        fields = fields.flatMap(map -> value.map(encoded -> {
            map.put(key, encoded);
            return map;
        }));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        fields = fields.flatMap(map -> result.map(ignored -> map));
        return this;
    }

    public DataResult<T> build() { return fields.map(ops::createMap); }
}
