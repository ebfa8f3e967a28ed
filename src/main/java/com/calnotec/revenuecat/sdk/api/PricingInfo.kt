/*
 * Holds a product's price summary and trial flag, with its per-phase breakdown as PricingPhaseInfo
 * entries.
 */
package com.calnotec.revenuecat.sdk.api

public data class PricingInfo(
    public val productId: String,
    public val formattedPrice: String,
    public val numericPrice: Double,
    public val currencyCode: String,
    public val hasFreeTrial: Boolean,
    public val pricingPhases: List<PricingPhaseInfo>,
)
