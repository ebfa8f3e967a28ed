/*
 * Kotlin's string functions under the second facade name Java callers use (the splash experiment
 * mode adapter's toIntOrNull, the version holder's startsWith with ignoreCase).
 */
package text;

import kotlin.text.StringsKt;

public final class StringUtils2 {
    private StringUtils2() {}

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
