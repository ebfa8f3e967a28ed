/*
 * Builds a table from each PaywallSurface ordinal to a case number (ONBOARDING 1, SPLASH 2, MAIN
 * 3, CUSTOM 4) for switches over the surface. A constant absent at run time keeps 0, because each
 * NoSuchFieldError is caught.
 */
package app.iap;

import app.paywall6.PaywallSurface;

/**
 * Ordinal lookup table for switches over {@link PaywallSurface}.
 */
public abstract class PaywallKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PaywallSurface.values().length];
        try {
            mapping[PaywallSurface.ONBOARDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PaywallSurface.SPLASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PaywallSurface.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PaywallSurface.CUSTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
