/*
 * Converts SplashExperimentMode to and from JSON as an integer code. On reading, a number or a
 * numeric string is turned into an Integer and passed to fromCode$InAppSdk. Null, non-primitive,
 * boolean or unparsable input gives a null code or NORMAL. On writing, the mode's getCode is used,
 * and a null source is written with NORMAL's code.
 */
package com.calnotec.inapp.sdk.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.calnotec.inapp.sdk.api.SplashExperimentMode;

import java.lang.reflect.Type;

import kotlin.text.StringsKt;

public final class SplashExperimentModeAdapter
        implements JsonDeserializer<SplashExperimentMode>, JsonSerializer<SplashExperimentMode> {

    @Override
    public SplashExperimentMode deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        if (json == null || json instanceof JsonNull) {
            return SplashExperimentMode.NORMAL;
        }
        // Objects and arrays return NORMAL here instead of reaching getAsJsonPrimitive, which
        // would throw for them.
        if (!(json instanceof JsonPrimitive)) {
            return SplashExperimentMode.NORMAL;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        Object raw = p.isBoolean() ? (Object) Boolean.valueOf(p.getAsBoolean()) : p.isNumber() ? (Object) p.getAsNumber() : p.isString() ? (Object) p.getAsString() : null;
        // The code stays null for booleans and unparsable strings. Mapping a null code is left to
        // fromCode$InAppSdk.
        Integer code = null;
        if (raw instanceof Number) {
            code = p.getAsInt();
        } else if (raw instanceof String) {
            String s = p.getAsString();
            // The string is trimmed before parsing, so " 2 " becomes 2. "abc" or an empty string
            // becomes null rather than throwing.
            code = StringsKt.toIntOrNull(StringsKt.trim(s).toString());
        }
        return SplashExperimentMode.Companion.fromCode$InAppSdk(code);
    }

    @Override
    public JsonElement serialize(
            SplashExperimentMode src,
            Type typeOfSrc,
            JsonSerializationContext context
    ) {
        // A null source is written as NORMAL's code, so serialization never writes JSON null.
        int n = src == null ? SplashExperimentMode.NORMAL.getCode() : src.getCode();
        return new JsonPrimitive(n);
    }
}
