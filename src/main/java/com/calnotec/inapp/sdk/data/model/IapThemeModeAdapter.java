/*
 * Converts the paywall theme mode to and from JSON: "light", "dark", anything else (or null) follows
 * the system. Written back as the lower-case name.
 */
package com.calnotec.inapp.sdk.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import app.paywall6.ThemeMode;

public final class IapThemeModeAdapter implements JsonDeserializer<ThemeMode>, JsonSerializer<ThemeMode> {

    @Override
    public ThemeMode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || !json.isJsonPrimitive()) {
            return ThemeMode.FOLLOW_SYSTEM;
        }
        switch (json.getAsString().trim().toLowerCase(Locale.ROOT)) {
            case "light":
                return ThemeMode.LIGHT;
            case "dark":
                return ThemeMode.DARK;
            default:
                return ThemeMode.FOLLOW_SYSTEM;
        }
    }

    @Override
    public JsonElement serialize(ThemeMode src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive((src == null ? ThemeMode.FOLLOW_SYSTEM : src).name().toLowerCase(Locale.ROOT));
    }
}
