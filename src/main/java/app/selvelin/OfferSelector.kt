/*
 * The subscription offer whose phases the catalog mapper (app.util2.MiscUtils.mapSubscription)
 * turns into the shown price and trial: the same one a purchase of the product uses
 * (UpdateManagerFactory.pickOffer: the base plan, else the first offer), so what is shown is what
 * is bought.
 */
package app.selvelin

import com.android.billingclient.api.ProductDetails

object OfferSelector {
    @JvmStatic
    fun selectOffer(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? =
        UpdateManagerFactory.pickOffer(offers)
}
