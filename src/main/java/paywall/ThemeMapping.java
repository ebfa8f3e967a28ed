/*
 * Builds an array indexed by ThemeMode ordinal at class load: DARK maps to 1, LIGHT to 2,
 * FOLLOW_SYSTEM to 3, and any other constant keeps 0.
 */
package paywall;

import app.paywall6.ThemeMode;

/**
 * Switch mapping for {@link ThemeMode}.
 */
public abstract class ThemeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ThemeMode.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is caught so its slot
        // simply stays 0.
        try {
            mapping[ThemeMode.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeMode.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeMode.FOLLOW_SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
