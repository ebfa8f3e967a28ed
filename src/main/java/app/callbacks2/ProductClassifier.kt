/*
 * Maps a product to a ProductType2 by testing rules in a fixed order, with FEATURE_UNLOCK as the
 * fallback.
 */
package app.callbacks2

import app.paywall6.ProductType2
import rn.p_2

object ProductClassifier {
    @JvmStatic
    fun classifyProduct(
        productId: String,
        isConsumable: Boolean,
        removeAdsIds: Set<String>,
        featureIds: Set<String>,
        classification: String?,
        isSubscription: Boolean,
        consumableIds: Set<String>
    ): ProductType2 {
        // Earlier rules win: an id in both removeAdsIds and featureIds is REMOVE_ADS, and an id in
        // consumableIds with isSubscription true is SUBSCRIPTION.
        return when {
            isConsumable -> ProductType2.CONSUMABLE
            removeAdsIds.contains(productId) -> ProductType2.REMOVE_ADS
            featureIds.contains(productId) -> ProductType2.FEATURE_UNLOCK
            isSubscription || classification == "sub" -> ProductType2.SUBSCRIPTION
            p_2.p0(productId, "remove_ads", true) -> ProductType2.REMOVE_ADS
            consumableIds.contains(productId) -> ProductType2.CONSUMABLE
            else -> ProductType2.FEATURE_UNLOCK
        }
    }
}
