/*
 * Reads a DisplayFrequency from JSON written as a boolean, a number or a string, and writes it
 * back as a number. Booleans map directly to EveryTime or Off. Numbers and strings go through the
 * Companion fromRaw overloads. Null, a missing value, or any other primitive falls back to Off.
 * Serializing always writes an integer, so boolean input does not round-trip as a boolean.
 */
package com.calnotec.inapp.sdk.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class DisplayFrequencyAdapter
    implements JsonDeserializer<DisplayFrequency>, JsonSerializer<DisplayFrequency> {
    @Override
    public DisplayFrequency deserialize(
        JsonElement json,
        Type typeOfT,
        JsonDeserializationContext context
    ) {
        // A missing or JSON null field is read as Off, never as a null reference.
        if (json == null || json instanceof JsonNull) {
            return DisplayFrequency.Off.INSTANCE;
        }
        // Objects and arrays are not checked before this call, and getAsJsonPrimitive throws for
        // them.
        JsonPrimitive p = json.getAsJsonPrimitive();
        Object raw = p.isBoolean() ? (Object) Boolean.valueOf(p.getAsBoolean()) : p.isNumber() ? (Object) p.getAsNumber() : p.isString() ? (Object) p.getAsString() : null;
        // true maps to EveryTime and false to Off. The raw value type is checked so booleans never
        // reach the numeric fromRaw.
        if (raw instanceof Boolean) {
            return p.getAsBoolean()
                ? DisplayFrequency.EveryTime.INSTANCE
                : DisplayFrequency.Off.INSTANCE;
        }
        // Numbers are passed to fromRaw as an int through getAsInt, so any fractional part is
        // dropped before mapping.
        if (raw instanceof Number) {
            return DisplayFrequency.Companion.fromRaw(p.getAsInt());
        }
        // String values get their own fromRaw overload, so a quoted value and an unquoted number
        // can map differently.
        if (raw instanceof String) {
            return DisplayFrequency.Companion.fromRaw(p.getAsString());
        }
        return DisplayFrequency.Off.INSTANCE;
    }

    @Override
    public JsonElement serialize(
        DisplayFrequency src,
        Type typeOfSrc,
        JsonSerializationContext context
    ) {
        // A null source is written as 0. Otherwise the value from toFrequencyInt is written.
        int n = src == null ? 0 : src.toFrequencyInt();
        return new JsonPrimitive(n);
    }
}
