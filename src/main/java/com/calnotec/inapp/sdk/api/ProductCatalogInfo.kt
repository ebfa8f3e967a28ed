package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Catalog information for a single product.
 *
 * @property productId The product identifier
 * @property title Human-readable product title
 * @property formattedPrice Formatted price string ready to display
 * @property numericPrice Raw numeric price
 * @property currencyCode Currency code of the price
 * @property hasFreeTrial Whether this product offers a free trial
 * @property trialDuration Trial duration string if available
 * @property pricingPhases List of pricing phases
 * @property kind The kind of product
 * @property offers Offers for this product; empty when none are given
 */
@Keep
data class ProductCatalogInfo(
    val productId: String,
    val title: String,
    val formattedPrice: String,
    val numericPrice: Double,
    val currencyCode: String,
    val hasFreeTrial: Boolean,
    val trialDuration: String?,
    val pricingPhases: List<CatalogPricingPhase>,
    val kind: CatalogProductKind,
    val offers: List<CatalogOffer> = emptyList(),
)
