/*
 * Maps TimerFormat ordinals to 1 for HOUR_MIN_SEC, 2 for MIN_SEC and 0 for any other constant.
 */
package app.billing3;

/**
 * Switch indices for {@link TimerFormat} constants.
 */
public abstract class TimerFormatMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TimerFormat.values().length];
        try {
            mapping[TimerFormat.HOUR_MIN_SEC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TimerFormat.MIN_SEC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
