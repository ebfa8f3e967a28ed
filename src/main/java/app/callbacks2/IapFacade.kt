/*
 * Provides static purchase entry points. The billing service is looked up from the Koin container
 * in IapKoinContext, and launchPurchase picks a product type before handing the request to that
 * service, with its callback wrapped in PurchaseResultAdapter.
 */
package app.callbacks2

import android.app.Activity
import app.paywall6.BillingManager
import app.paywall6.DefaultOffer
import app.iap.ProductTypeMatcher
import app.di.IapKoinContext
import app.resources.IapSdk
import app.premium.ProductType3
import app.purchase.PurchaseResultAdapter

object IapFacade {
    @JvmStatic
    fun getIapService(): BillingManager {
        // Throws IllegalStateException when the container is unset, so the builder must have run
        // before any purchase.
        val koin = IapKoinContext.koin
            ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
        return koin.get()
    }

    @JvmStatic
    fun launchPurchase(
        activity: Activity,
        productId: String,
        callback: (success: Boolean, responseCode: Int, isAlreadyOwned: Boolean) -> Unit
    ) {
        // Blank ids fail fast with (false, 0, false) before the service is resolved.
        if (productId.isBlank()) {
            callback(false, 0, false)
            return
        }

        // Catalog membership takes priority over inference, and an id in both catalogs is treated
        // as INAPP.
        val type = when {
            IapSdk.catalogInAppIds.contains(productId) -> ProductType3.INAPP
            IapSdk.catalogSubscriptionIds.contains(productId) -> ProductType3.SUB
            else -> ProductTypeMatcher.inferProductType(productId)
        }
        val purchaseOffer = DefaultOffer
        val service = getIapService()
        val callback1 = PurchaseResultAdapter(callback, 1)
        service.launchPurchaseFlow(activity, productId, type, purchaseOffer, callback1)
    }
}
