/*
 * Picks the subscription offer a purchase uses: pickOffer prefers the base plan (the offer without
 * an offer id), select takes the first candidate the caller already filtered.
 */
package app.selvelin

import com.android.billingclient.api.ProductDetails

object UpdateManagerFactory {
    fun pickOffer(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? =
        offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()

    fun select(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? =
        offers.firstOrNull()
}
