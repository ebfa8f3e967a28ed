/*
 * Ordinal table for PopupSource built at class load; only PAYWALL maps to 1, and every other constant
 * stays 0.
 */
package paywall;

import app.paywall6.PopupSource;

/**
 * Switch mapping for {@link PopupSource}.
 */
public abstract class SourceMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PopupSource.values().length];
        try {
            mapping[PopupSource.PAYWALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
