/*
 * Builds a table that turns each BillingPeriod ordinal into a fixed case number from 1 to 9, for
 * use by switch statements over the enum.
 */
package app.billing3;

import app.config.BillingPeriod;

/**
 * Ordinal lookup table for switches over [BillingPeriod].
 */
public abstract class BillingPeriodSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the runtime enum, and unassigned ordinals stay 0. Each write sits
        // in its own try block, so a constant missing at runtime throws NoSuchFieldError and skips
        // only its own entry; for example, ANNUAL's ordinal maps to 1.
        int[] mapping = new int[BillingPeriod.values().length];
        try {
            mapping[BillingPeriod.ANNUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.BI_WEEKLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.QUARTERLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.SEMI_ANNUAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.OTHER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.LIFETIME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BillingPeriod.UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
