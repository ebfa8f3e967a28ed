/*
 * Kotlin's string functions under the facade name the IAP resolvers call from Java
 * (endsWith/equals with ignoreCase, toIntOrNull, and parseLong(radix, s) = s.toLongOrNull(radix)).
 */
package text;

import kotlin.text.StringsKt;

public final class StringExtensions {
    private StringExtensions() {}

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Long parseLong(int radix, String s) {
        return StringsKt.toLongOrNull(s, radix);
    }
}
