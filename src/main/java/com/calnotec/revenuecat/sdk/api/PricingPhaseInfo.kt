/*
 * Describes one pricing phase: price text, amount in micros, currency, billing period and trial
 * flag.
 */
package com.calnotec.revenuecat.sdk.api

public data class PricingPhaseInfo(
    public val formattedPrice: String,
    public val priceAmountMicros: Long,
    public val currencyCode: String,
    public val periodUnit: String,
    public val periodValue: Int,
    public val isFreeTrial: Boolean,
)
