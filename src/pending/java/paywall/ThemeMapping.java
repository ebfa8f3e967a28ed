/*
 * Builds an array indexed by ThemePreference ordinal at class load: DARK maps to 1, LIGHT to 2,
 * FOLLOW_SYSTEM to 3, and any other constant keeps 0.
 */
package paywall;

import app.paywall6.ThemePreference;

/**
 * Switch mapping for {@link ThemePreference}.
 */
public abstract class ThemeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ThemePreference.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is caught so its slot
        // simply stays 0.
        try {
            mapping[ThemePreference.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemePreference.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemePreference.FOLLOW_SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
