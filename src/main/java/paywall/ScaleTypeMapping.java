/*
 * Builds an array indexed by ImageScaleType ordinal once, at class load: FIT_CENTER maps to 1,
 * CENTER_INSIDE to 2, and every other constant stays 0.
 */
package paywall;

import app.paywall6.ImageScaleType;

/**
 * Switch mapping for {@link ImageScaleType}.
 */
public abstract class ScaleTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ImageScaleType.values().length];
        try {
            // If a constant is missing at run time, the NoSuchFieldError is swallowed and its slot
            // stays 0.
            mapping[ImageScaleType.FIT_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ImageScaleType.CENTER_INSIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
