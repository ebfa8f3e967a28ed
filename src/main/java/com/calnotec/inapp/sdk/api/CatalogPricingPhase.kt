/*
 * One pricing phase of a catalog product, as the product catalog state reports it.
 */
package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

@Keep
data class CatalogPricingPhase(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val billingPeriod: String?,
    val billingCycleCount: Int,
    val recurrenceMode: Int,
)
