/*
 * The Kotlin stdlib's listOf under the obfuscated facade name the IAP popup bundles, the default
 * SDK content and TransformArrayMapper call (app.utils.ColorUtils.listOf = CollectionsKt.listOf).
 */
package app.utils;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ColorUtils {
    private ColorUtils() {}

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
