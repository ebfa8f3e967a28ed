/*
 * Turns already-formatted prices, periods and durations into billing sentences by filling
 * localized string-resource templates. Callers pass in the Resources, so each result follows the
 * locale of that Resources object. Most methods each fill one template. joinWithThen is the only
 * method that combines parts, chaining several phrases with a "then" clause. The class has no
 * state, so its methods can be called in any order.
 */
package com.calnotec.inapp.sdk.data.model;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.List;

import app.resources.StringResources;


import kotlin.collections.CollectionsKt;

/** User-facing billing copy built from string resources. */
public final class BillingCopy {
    /**
     * The only instance, since the constructor is private. It holds no fields, so sharing it
     * across threads keeps no state between calls.
     */
    public static final BillingCopy INSTANCE = new BillingCopy();

    private BillingCopy() {
    }

    @NonNull
    public static String planSubscription(@NonNull String periodLabel, @NonNull Resources res) {
        // The argument fills the template's placeholder. Each method below follows the same
        // pattern: its arguments are passed to getString in the order it declares them.
        return res.getString(StringResources.billing_plan_subscription, periodLabel);
    }

    @NonNull
    public static String lifetimeAccess(@NonNull String formatted, @NonNull Resources res) {
        return res.getString(StringResources.billing_lifetime_access, formatted);
    }

    @NonNull
    public static String freeTrialLabel(@NonNull String duration, @NonNull Resources res) {
        return res.getString(StringResources.billing_free_trial_label, duration);
    }

    @NonNull
    public static String trialThenPricePeriod(
        @NonNull String trialDuration,
        @NonNull String price,
        @NonNull String period,
        @NonNull Resources res
    ) {
        return res.getString(StringResources.billing_trial_then_price_period, trialDuration, price, period);
    }

    @NonNull
    public static String trialCommaSummary(
        @NonNull String trialDuration,
        String summaryWithoutTrial,
        @NonNull Resources res
    ) {
        return res.getString(StringResources.billing_trial_comma_summary, trialDuration, summaryWithoutTrial);
    }

    @NonNull
    public static String autoRenewable(@NonNull String pricePhrase, @NonNull Resources res) {
        return res.getString(StringResources.billing_auto_renewable, pricePhrase);
    }

    @NonNull
    public static String autoRenewableWithPeriod(
        @NonNull String pricePhrase,
        @NonNull String periodSuffix,
        @NonNull Resources res
    ) {
        return res.getString(StringResources.billing_auto_renewable_with_period, pricePhrase, periodSuffix);
    }

    @NonNull
    public static String offerEndsIn(int days, int hours, @NonNull Resources res) {
        // days and hours go to the template as integers, so the template decides how they are
        // formatted.
        return res.getString(StringResources.billing_offer_ends_in, days, hours);
    }

    @NonNull
    public static String perPeriodWord(@NonNull String periodPhrase, @NonNull Resources res) {
        return res.getString(StringResources.billing_per_period_word, periodPhrase);
    }

    @NonNull
    public static String priceSlashPeriod(@NonNull String price, @NonNull String periodPhrase, @NonNull Resources res) {
        return res.getString(StringResources.billing_price_slash_period, price, periodPhrase);
    }

    @NonNull
    public static String priceForFirstPeriod(
        @NonNull String price,
        @NonNull String period,
        @NonNull String periodPhrase,
        @NonNull Resources res
    ) {
        return res.getString(
            StringResources.billing_price_for_first_period,
            price,
            period,
            periodPhrase
        );
    }

    @NonNull
    public static String thenPrice(@NonNull String period, @NonNull Resources res) {
        return res.getString(StringResources.billing_then_price, period);
    }

    /**
     * Starts from the first part and appends one billing_then_clause for each later part. For
     * ["A", "B", "C"], the result is A followed by the filled clause for B, then the filled clause
     * for C.
     */
    @NonNull
    public static String joinWithThen(@NonNull List<String> parts, @NonNull Resources res) {
        // An empty list gives an empty string, so no template is ever applied to a missing first
        // element.
        if (parts.isEmpty()) {
            return "";
        }
        // The first part is used as it is; only the parts after it are wrapped in the then-clause
        // template.
        String s = CollectionsKt.first(parts);
        for (int i = 1; i < parts.size(); i++) {
            // Each step adds to the string already built, so the parts keep their list order. A
            // single-element list skips the loop and is returned as it is.
            s = s + res.getString(StringResources.billing_then_clause, parts.get(i));
        }
        return s;
    }
}
