/*
 * The Kotlin text functions (kotlin.text.StringsKt) under the obfuscated names the tree calls
 * them by. The int-first overloads are the "$default" forms: their first argument is the mask of
 * defaulted parameters, which here always leaves the defaults in place.
 */
package rn;

import kotlin.text.StringsKt;

public final class p_2 {
    private p_2() {}

    /** isBlank */
    public static boolean D0(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /** trim */
    public static CharSequence f1(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** contains(other, ignoreCase) */
    public static boolean p0(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    /** lastIndexOf(string) with the defaults (from the end, case-sensitive). */
    public static int F0(int defaultsMask, CharSequence s, String string) {
        return StringsKt.lastIndexOf(s, string, StringsKt.getLastIndex(s), false);
    }

    /** startsWith(char) */
    public static boolean S0(CharSequence s, char c) {
        return StringsKt.startsWith(s, c, false);
    }
}
