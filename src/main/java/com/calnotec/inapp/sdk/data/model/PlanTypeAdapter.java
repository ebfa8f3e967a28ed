/*
 * Converts PlanType to and from JSON. A number or a string is mapped through the matching
 * Companion fromRaw overload, and the value is written back as its string key. Null, missing or
 * unmatched primitive input gives Annual. A null source, or a source whose toKey returns null, is
 * written as "annual". Both directions therefore share the same Annual default.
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

public final class PlanTypeAdapter
    implements JsonDeserializer<PlanType>, JsonSerializer<PlanType> {

    @Override
    public PlanType deserialize(
        JsonElement json,
        Type typeOfT,
        JsonDeserializationContext context
    ) {
        // JSON null or an absent value becomes Annual rather than a null PlanType.
        if (json == null || json instanceof JsonNull) {
            return PlanType.Annual.INSTANCE;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        Object raw = p.isBoolean() ? (Object) Boolean.valueOf(p.getAsBoolean()) : p.isNumber() ? (Object) p.getAsNumber() : p.isString() ? (Object) p.getAsString() : null;
        // Numbers reach fromRaw as an int from getAsInt, and strings reach it as text. Booleans
        // match neither check and fall through to Annual.
        if (raw instanceof Number) {
            return PlanType.Companion.fromRaw(p.getAsInt());
        }
        if (raw instanceof String) {
            return PlanType.Companion.fromRaw(p.getAsString());
        }
        return PlanType.Annual.INSTANCE;
    }

    @Override
    public JsonElement serialize(
        PlanType src,
        Type typeOfSrc,
        JsonSerializationContext context
    ) {
        String key;
        // The assignment inside the condition runs only for a non-null src. It reads toKey once
        // and uses "annual" if either src or that key is null.
        if (src == null || (key = src.toKey()) == null) {
            key = "annual";
        }
        return new JsonPrimitive(key);
    }
}
