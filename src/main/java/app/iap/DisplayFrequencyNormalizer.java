/*
 * Converts a loosely typed display-frequency config value into one int by testing its runtime type
 * in a fixed order; anything unrecognised gives 0.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.DisplayFrequency;
import kotlin.text.StringsKt;

/**
 * Normalizes a display frequency config value to an int.
 *
 * Rules:
 * - null → 0
 * - Enum [DisplayFrequency] → [DisplayFrequency.toFrequencyInt]
 * - Boolean → true → -1 | false → 0
 * - Number → intValue()
 * - String → parsed int, or 0 if it is not a number
 * - Other → 0
 *
 * @return -1, 0, or a positive N
 */
public final class DisplayFrequencyNormalizer {
    public static final int $stable = 0;

    public static final DisplayFrequencyNormalizer INSTANCE = new DisplayFrequencyNormalizer();

    public static final int normalizeDisplayToFrequency(Object display) {
        if (display == null) {
            return 0;
        } else if (display instanceof DisplayFrequency) {
            return ((DisplayFrequency) display).toFrequencyInt();
        } else if (display instanceof Boolean) {
            return ((Boolean) display).booleanValue() ? -1 : 0;
        } else if (display instanceof Number) {
            // intValue truncates a fractional number, so 2.9 becomes 2.
            return ((Number) display).intValue();
        } else if (display instanceof String) {
            // A numeric string such as "3" gives 3, while a word such as "often" gives 0.
            Integer f = StringsKt.toIntOrNull((String) display);
            return f != null ? f.intValue() : 0;

        }
        return 0;
    }
}
