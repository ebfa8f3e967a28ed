/*
 * Holds one shared Gson configured with the SDK's custom adapters and exposes it through typed
 * toJson and fromJson calls. The static initializer registers the adapters for DisplayFrequency,
 * PlanType, ThemeMode and SplashExperimentMode before any method can run. Those
 * fields are therefore always read through the adapters and their defaults. subscriptionInfoList
 * does not decode directly. It parses the text into a tree, adds an empty offers array wherever
 * one is missing, and only then binds the tree to SubscriptionInfo objects with the same Gson.
 */
package com.calnotec.inapp.sdk.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.calnotec.inapp.sdk.api.SplashExperimentMode;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;

import app.paywall6.ThemeMode;

import java.util.Collections;

public final class SdkGson {
    public static final SdkGson INSTANCE = new SdkGson();

    private SdkGson() {
    }

    /**
     * Assigned once in the static block and never replaced. All conversions in this class use this
     * single configured instance.
     */
    private static final Gson gson;

    static {
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(DisplayFrequency.class, new DisplayFrequencyAdapter());
        b.registerTypeAdapter(PlanType.class, new PlanTypeAdapter());
        // ThemeMode values are read and written through IapThemeModeAdapter.
        b.registerTypeAdapter(
            ThemeMode.class,
            new IapThemeModeAdapter()
        );
        b.registerTypeAdapter(
            SplashExperimentMode.class,
            new SplashExperimentModeAdapter()
        );
        gson = b.create();
    }

    @NonNull
    public static String toJson(@NonNull Object obj) {
        return gson.toJson(obj);
    }

    @NonNull
    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> type) {
        // Both fromJson overloads wrap the target in a TypeToken. The Type overload lets generic
        // targets such as the subscription list type keep their element type.
        return gson.fromJson(json, TypeToken.get(type));
    }

    @NonNull
    public static <T> T fromJson(@NonNull String json, @NonNull Type type) {
        return (T) gson.fromJson(json, TypeToken.get(type));
    }

    /**
     * Built once, this stands for List<SubscriptionInfo>. It is reused by the getter and by
     * subscriptionInfoList.
     */
    private static final Type subscriptionInfoListType =
        TypeToken.getParameterized(List.class, SubscriptionInfo.class).getType();

    public static Type getSubscriptionInfoListType() {
        return subscriptionInfoListType;
    }

    /**
     * Parses a JSON array of subscription infos, treating a missing or null
     * `offers` member as an empty array.
     * Returns an empty list for null/blank input or a non-array root.
     */
    @NonNull
    public static List<SubscriptionInfo> subscriptionInfoList(@Nullable String json) {
        // Null or blank text returns the shared empty list without reading anything.
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }

        StringReader reader = new StringReader(json);
        JsonElement rootEl;
        try {
            JsonReader jsonReader = new JsonReader(reader);
            rootEl = JsonParser.parseReader(jsonReader);
            // After one element has been read, any remaining non-end token makes the input
            // invalid. For example, "[] []" is rejected rather than silently cut short.
            if (!(rootEl instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException | NumberFormatException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }
        if (rootEl instanceof JsonArray) {
            JsonArray arr = rootEl.getAsJsonArray();
            // Only object items are changed. For example, {"id":1} becomes {"id":1,"offers":[]}
            // before binding, while non-object items are left as they are.
            for (JsonElement item : arr) {
                if (item instanceof JsonObject) {
                    JsonObject obj = item.getAsJsonObject();
                    JsonElement offers = obj.get("offers");
                    if (offers == null || offers instanceof JsonNull) {
                        obj.add("offers", new JsonArray());
                    }
                }
            }
            // Binds from the edited tree through JsonTreeReader rather than the original text, so
            // the added offers arrays are part of what gets bound.
            List<SubscriptionInfo> parsed = (List<SubscriptionInfo>) gson.fromJson(
                new JsonTreeReader(arr),
                TypeToken.get(subscriptionInfoListType)
            );
            return parsed == null ? Collections.<SubscriptionInfo>emptyList() : parsed;
        }

        // A root that parses but is not an array, such as an object or a number, gives an empty
        // list.
        return Collections.emptyList();
    }
}
