/*
 * Maps ProductType ordinals to switch indexes: SUB to 1, INAPP to 2, every other constant to 0.
 * Each slot is set in its own try, so a constant missing at runtime leaves that slot 0 instead of
 * failing class init.
 */
package app.billing5;

import app.premium.ProductType3;

public abstract class PlanTypeOrdinals {
    public static final int[] $SwitchMap$billing$product$ProductType;

    static {
        int[] iArr = new int[ProductType3.values().length];
        try {
            iArr[ProductType3.SUB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ProductType3.INAPP.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$billing$product$ProductType = iArr;
    }
}
