/*
 * Maps each BillingStatus constant's ordinal to a case number (Loading 1, Valid 2, Invalid 3) for
 * switch code; any ordinal not listed keeps 0.
 */
package app.paywall.flow;

import app.billing9.PlanValidationState;

/**
 * Switch map over {@link PlanValidationState} constants.
 */
public abstract class BillingStatusSwitchMap {
    public static final int[] $SwitchMap$app$billing9$BillingStatus;

    static {
        // The array is sized by values().length. A constant missing at run time raises
        // NoSuchFieldError, which is caught so the other entries still get set.
        int[] map = new int[PlanValidationState.values().length];
        try {
            map[PlanValidationState.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PlanValidationState.Valid.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PlanValidationState.Invalid.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$billing9$BillingStatus = map;
    }
}
