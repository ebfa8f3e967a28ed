/*
 * Describes one subscription offer under a base plan, with its token, tags, own pricing phases and
 * a free-trial flag.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class SubscriptionOfferSummary(
    val offerId: String? = null,
    val basePlanId: String? = null,
    val offerToken: String = "",
    val tags: List<String> = emptyList(),
    val pricingPhases: List<SubscriptionPhaseSummary> = emptyList(),
    val hasValidPhases: Boolean = false
) {
    /** The name the catalog mapper reads the flag under. */
    val hasFreeTrial: Boolean get() = hasValidPhases
}
