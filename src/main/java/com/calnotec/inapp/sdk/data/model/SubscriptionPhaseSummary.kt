/*
 * One pricing phase of a subscription offer: its price, ISO billing period, cycle count and
 * recurrence mode. A phase priced at zero is the free trial.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class SubscriptionPhaseSummary(
    val formattedPrice: String = "",
    val priceAmountMicros: Long = 0L,
    val priceCurrencyCode: String = "",
    val billingPeriod: String? = null,
    val billingCycleCount: Int = 0,
    val recurrenceMode: Int = 0,
) {
    val isFreeTrial: Boolean get() = priceAmountMicros == 0L
}
