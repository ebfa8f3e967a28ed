/*
 * Builds localized labels from a BillingPeriod's unit and count. The labels are: a duration ("3
 * months"), a first-period label, a display label ("Monthly", "Every 3 months"), a per label ("per
 * month") and a bare unit word. The four units day, week, month and year come from string and
 * plural resources. Other unit text falls back to the raw unit, an English-style form, or an empty
 * string, depending on the method. durationLabel and firstLabel read getCount, while displayLabel
 * and perLabel read getUnitCount.
 */
package com.calnotec.inapp.sdk.data.model;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.resources.BillingDurationIds;
import app.resources.StringResources;

import kotlin.text.StringsKt;

/** Localized billing period labels built from resources. */
public final class BillingPeriodLabels {
    /**
     * Stateless shared instance; all the data comes from the period and Resources arguments.
     */
    public static final BillingPeriodLabels INSTANCE = new BillingPeriodLabels();

    private BillingPeriodLabels() {
    }

    @NonNull
    public static String durationLabel(@NonNull BillingPeriod period, Resources res) {
        // A blank unit gives an empty label before the unit is ever matched, so callers get ""
        // rather than a label such as "3 ".
        if (StringsKt.isBlank(period.getUnit())) {
            return "";
        }
        return durationForCount(period.getUnit(), period.getCount(), res);
    }

    @NonNull
    public static String firstLabel(@NonNull BillingPeriod period, Resources res) {
        // Counts above one use the full duration ("2 weeks"). A count of one or less gives only
        // the unit word ("week").
        if (period.getCount() > 1) {
            return durationLabel(period, res);
        }
        return unitWord(period, res);
    }

    @NonNull
    public static String displayLabel(@NonNull BillingPeriod period, Resources res) {
        if (StringsKt.isBlank(period.getUnit())) {
            return "";
        }
        // n of one or less picks an adjective-style label ("Monthly"). A larger n picks an "every
        // n units" template with n filled in.
        int n = period.getUnitCount();
        if (n <= 1) {
            switch (period.getUnit()) {
                case "year":
                    return res.getString(StringResources.billing_display_yearly);
                case "month":
                    return res.getString(StringResources.billing_display_monthly);
                case "week":
                    return res.getString(StringResources.billing_display_weekly);
                case "day":
                    return res.getString(StringResources.billing_display_daily);
                // Any other unit is shown as it is with only its first character upper-cased. For
                // example, "quarter" becomes "Quarter". Locale.ROOT keeps the case change the same
                // on every device locale.
                default: {
                    // Unknown unit: show it with its first letter capitalized
                    String unit = period.getUnit();
                    if (unit.length() > 0) {
                        unit = String.valueOf(unit.charAt(0)).toUpperCase(Locale.ROOT) + unit.substring(1);
                    }
                    return unit;
                }
            }
        }
        // Reached only when n is greater than 1. Each template receives n as its format argument,
        // so n = 3 with "month" fills billing_display_every_n_months with 3.
        switch (period.getUnit()) {
            case "day":
                return res.getString(StringResources.billing_display_every_n_days, n);
            case "week":
                return res.getString(StringResources.billing_display_every_n_weeks, n);
            case "month":
                return res.getString(StringResources.billing_display_every_n_months, n);
            case "year":
                return res.getString(StringResources.billing_display_every_n_years, n);
            // With n above one, a unit outside the four known ones gives an empty string here. The
            // single-period branch above gives the capitalized unit instead.
            default:
                return "";
        }
    }

    @NonNull
    public static String perLabel(@NonNull BillingPeriod period, Resources res) {
        if (StringsKt.isBlank(period.getUnit())) {
            return "";
        }
        // Each unit picks its "per n units" template when n is greater than 1 and its plain "per
        // unit" string otherwise. So n = 2 with "week" uses billing_per_n_weeks filled with 2.
        int n = period.getUnitCount();
        switch (period.getUnit()) {
            case "year":
                if (n > 1) {
                    return res.getString(StringResources.billing_per_n_years, n);
                }
                return res.getString(StringResources.billing_per_year);
            case "month":
                if (n > 1) {
                    return res.getString(StringResources.billing_per_n_months, n);
                }
                return res.getString(StringResources.billing_per_month);
            case "week":
                if (n > 1) {
                    return res.getString(StringResources.billing_per_n_weeks, n);
                }
                return res.getString(StringResources.billing_per_week);
            case "day":
                if (n > 1) {
                    return res.getString(StringResources.billing_per_n_days, n);
                }
                return res.getString(StringResources.billing_per_day);
            // Unknown units give "" because no template exists for them.
            default:
                return "";
        }
    }

    @NonNull
    private static String durationForCount(@NonNull String unit, int count, Resources res) {
        switch (unit) {
            case "day":
                return res.getQuantityString(BillingDurationIds.billing_duration_days, count, count);
            case "week":
                return res.getQuantityString(BillingDurationIds.billing_duration_weeks, count, count);
            case "month":
                return res.getQuantityString(BillingDurationIds.billing_duration_months, count, count);
            case "year":
                return res.getQuantityString(BillingDurationIds.billing_duration_years, count, count);
            default:
                // For other units, an English-style label is built by hand. "quarter" with count 3
                // gives "3 quarters". Any count of 1 or less, including 0 or negative counts,
                // gives "1 quarter".
                if (count > 1) {
                    return count + " " + unit + "s";
                }
                return "1 " + unit;
        }
    }

    /**
     * Unlike the other public methods, this one has no blank-unit check. An unknown or blank unit
     * is returned as it is.
     */
    @NonNull
    public static String unitWord(@NonNull BillingPeriod period, Resources res) {
        switch (period.getUnit()) {
            case "day":
                return res.getString(StringResources.billing_unit_day);
            case "week":
                return res.getString(StringResources.billing_unit_week);
            case "month":
                return res.getString(StringResources.billing_unit_month);
            case "year":
                return res.getString(StringResources.billing_unit_year);
            default:
                return period.getUnit();
        }
    }
}
