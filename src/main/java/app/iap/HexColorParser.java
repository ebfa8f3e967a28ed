/*
 * Turns a hex color string into an ARGB int, or null when the input is null, empty after trimming
 * and dropping a leading '#', not 6 or 8 digits long, or not parsable as hex.
 */
package app.iap;

import kotlin.text.StringsKt;

/**
 * Parses hex color strings (e.g. #RRGGBB, #AARRGGBB) into ARGB ints.
 */
public final class HexColorParser {
    public static final int $stable = 0;

    public static final HexColorParser INSTANCE = new HexColorParser();

    public final Integer parseOrNull(String hex) {
        if (hex == null) {
            return null;
        }
        String stripped = StringsKt.removePrefix(StringsKt.trim(hex).toString(), "#");
        String clean = stripped.length() > 0 ? stripped : null;
        if (clean == null) {
            return null;
        }
        String fullClean;
        // Eight digits are taken as AARRGGBB unchanged, so '#80FF0000' keeps alpha 80.
        switch (clean.length()) {
            case 8:
                fullClean = clean;
                break;
            case 6:
                // Six digits get an opaque alpha
                fullClean = "FF" + clean;
                break;
            default:
                return null;
        }
        Long parsed = StringsKt.toLongOrNull(fullClean, 16);
        // The long is narrowed to int, so 'FFFFFFFF' (4294967295) becomes -1 with the alpha in the
        // top byte.
        return parsed != null ? (int) parsed.longValue() : null;
    }
}
