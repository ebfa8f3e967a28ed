/*
 * Builds a table from each CtaMotion ordinal to a case number (None 1, SlideHorizontal 2, Pulse 3,
 * Shake 4) for switches over CtaMotion.
 */
package app.iap;

/**
 * Ordinal lookup table for switches over {@link CtaMotion}.
 */
public abstract class CtaMotionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CtaMotion.values().length];
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0.
        try {
            mapping[CtaMotion.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[CtaMotion.SlideHorizontal.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[CtaMotion.Pulse.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[CtaMotion.Shake.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
