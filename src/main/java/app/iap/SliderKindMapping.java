/*
 * Builds a table from each MediaKind ordinal to a case number (LOTTIE 1, IMAGE 2), so switch code
 * can index it by ordinal.
 */
package app.iap;

/**
 * Ordinal lookup table for switches over {@link MediaKind}.
 */
public abstract class SliderKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MediaKind.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is caught so that slot
        // stays 0.
        try {
            mapping[MediaKind.LOTTIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[MediaKind.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
