/*
 * Decides whether a purchase started with a free trial. Only subscriptions qualify, checked either
 * through the billing catalog by product id or through an explicit flag.
 */
package app.iap

import app.paywall6.ProductType2 as ProductType

object FreeTrialChecker {
    fun startedWithFreeTrial(
        productId: String?,
        productType: ProductType,
    ): Boolean {
        if (productId.isNullOrBlank()) return false
        if (productType != ProductType.SUBSCRIPTION) return false
        // An unknown product id gives false.
        return BillingCatalog.findInfo(productId)?.hasFreeTrial == true
    }

    fun startedWithFreeTrial(
        productType: ProductType,
        hasFreeTrial: Boolean?,
    ): Boolean {
        if (productType != ProductType.SUBSCRIPTION) return false
        return hasFreeTrial == true
    }
}
