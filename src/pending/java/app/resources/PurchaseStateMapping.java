/*
 * Fills an array once, at class load, indexed by PurchaseState ordinal, in which NONE maps to 1
 * and every other state keeps 0.
 */
package app.resources;

import app.paywall6.PurchaseState;

// Ordinal lookup table used when switching over PurchaseState values.
public abstract class PurchaseStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PurchaseState.values().length];
        try {
            // If NONE is missing from PurchaseState at run time, the NoSuchFieldError is swallowed
            // and the array stays sized but unfilled.
            mapping[PurchaseState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
