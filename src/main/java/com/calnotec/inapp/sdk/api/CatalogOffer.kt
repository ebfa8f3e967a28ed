/*
 * One subscription offer of a catalog product: ids, token, tags, its phases and whether it starts
 * with a free trial.
 */
package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

@Keep
data class CatalogOffer(
    val offerId: String?,
    val basePlanId: String?,
    val offerToken: String,
    val tags: List<String>,
    val pricingPhases: List<CatalogPricingPhase>,
    val hasFreeTrial: Boolean,
)
