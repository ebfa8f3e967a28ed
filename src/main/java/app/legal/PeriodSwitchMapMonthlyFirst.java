/*
 * Maps each SubscriptionPeriod ordinal to a case number (monthly 1, annual 2, weekly 3), so a
 * switch can branch on table[period.ordinal()]; unlisted constants keep 0.
 */
package app.legal;

import app.iap.PlanKind;

/**
 * Ordinal table for switches over {@link SubscriptionPeriod}, with the
 * monthly period first.
 */
public abstract class PeriodSwitchMapMonthlyFirst {
    public static final int[] $SwitchMap$app$billing$SubscriptionPeriod;

    static {
        int[] table = new int[PlanKind.values().length];
        // Each entry has its own try block, so a constant that is absent at run time skips only
        // its own slot.
        try {
            table[PlanKind.MONTHLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[PlanKind.ANNUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[PlanKind.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$billing$SubscriptionPeriod = table;
    }
}
