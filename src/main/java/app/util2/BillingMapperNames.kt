/*
 * The Play Billing reads of MiscUtils' catalog mappers under the names they use (billing-ktx 8):
 * a product's subscription offers and one-time price, an offer's phases and tags, a price's
 * currency code.
 */
package app.util2

import com.android.billingclient.api.ProductDetails

internal val ProductDetails.offers: List<ProductDetails.SubscriptionOfferDetails>?
    get() = subscriptionOfferDetails

internal fun ProductDetails.inAppPrice(): ProductDetails.OneTimePurchaseOfferDetails? = oneTimePurchaseOfferDetails

internal val ProductDetails.SubscriptionOfferDetails.pricing: ProductDetails.PricingPhases
    get() = pricingPhases

internal val ProductDetails.SubscriptionOfferDetails.tags: List<String>
    get() = offerTags

internal val ProductDetails.PricingPhases.phases: List<ProductDetails.PricingPhase>
    get() = pricingPhaseList

internal val ProductDetails.PricingPhase.currencyCode: String
    get() = priceCurrencyCode

internal val ProductDetails.OneTimePurchaseOfferDetails.currencyCode: String
    get() = priceCurrencyCode
