// Stand-in for Mojang's serialization library (DataFixerUpper): the JSON format, over gson.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    @Override public DataResult<String> getStringValue(JsonElement input) { return get(input, JsonPrimitive::isString, JsonPrimitive::getAsString, "string"); }
    /**
     * Booleans are refused here, while DataFixerUpper's JsonOps reads them as 1 or 0.
     */
    @Override public DataResult<Number> getNumberValue(JsonElement input) { return get(input, JsonPrimitive::isNumber, JsonPrimitive::getAsNumber, "number"); }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement input) { return get(input, JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, "boolean"); }

    private static <R> DataResult<R> get(JsonElement input, Predicate<JsonPrimitive> is, Function<JsonPrimitive, R> value, String kind) {
        return input instanceof JsonPrimitive primitive && is.test(primitive) ? DataResult.success(value.apply(primitive))
            : DataResult.error(() -> "Not a " + kind + ": " + input);
    }

    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array
            ? DataResult.success(array.asList().stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<MapLike<JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) return DataResult.error(() -> "Not a JSON object: " + input);
        return DataResult.success(new MapLike<>() {
            // An explicit JSON null comes back as JsonNull, so optionalFieldOf parses it instead
            // of treating the key as absent, as DataFixerUpper's JsonOps does.
            @Override public JsonElement get(String key) { return object.get(key); }
            @Override public Stream<Map.Entry<String, JsonElement>> entries() { return object.entrySet().stream(); }
        });
    }
}
