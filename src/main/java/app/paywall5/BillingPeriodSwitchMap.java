/*
 * Maps each PlanKind constant's ordinal to a case number (ANNUAL 1, MONTHLY 2, WEEKLY 3) so
 * switch code can branch on the array entry; any ordinal not listed stays 0.
 */
package app.paywall5;

import app.iap.PlanKind;

/**
 * Switch map over {@link PlanKind} constants.
 */
public abstract class BillingPeriodSwitchMap {
    public static final int[] $SwitchMap$app$iap$PlanKind;

    static {
        // The array is sized by values().length. A NoSuchFieldError for a constant absent at run
        // time is caught, so the remaining entries are still filled.
        int[] map = new int[PlanKind.values().length];
        try {
            map[PlanKind.ANNUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PlanKind.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PlanKind.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$iap$PlanKind = map;
    }
}
