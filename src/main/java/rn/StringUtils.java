/*
 * More Kotlin text functions under the name the paywall copy helpers (app/billing3) call them by.
 */
package rn;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** split(delimiters) with the defaults (case-sensitive, no limit); the int is the defaults mask. */
    public static List<String> split(CharSequence s, String[] delimiters, int defaultsMask) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}
