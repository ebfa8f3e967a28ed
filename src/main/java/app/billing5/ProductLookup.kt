/*
 * Finishes a purchase after Play has answered a query for one product. It searches the returned
 * list for the requested id and starts the purchase through the manager when the id is found. When
 * the id is missing, it logs, posts ProductNotFound to BillingEventBus and hands the caller a
 * failed BillingFlowResult with the message Product not found. Both kind branches behave the same
 * except for the product type they report.
 */
package app.billing5

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import app.premium.ProductType3
import billing.BillingFlowResult
import com.calnotec.inapp.sdk.api.PurchaseOffer
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import app.paywall6.BillingEventBus
import app.paywall6.PaywallFailure
import app.paywall6.ProductType2
import timber.log.Timber

class ProductLookup(
    val manager: BillingManager,
    val activity: Activity,
    val type: ProductType3,
    val offer: PurchaseOffer?,
    val options: RevenueCatLambda?,
    val productId: String?,
    val callback: (Any?) -> Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val products = p1 as List<ProductDetails>
        when (kind) {
            0 -> {
                val product = products.firstOrNull { it.productId == productId }
                if (product != null) {
                    manager.purchaseSubscription(activity, product, type, offer, options)
                } else {
                    // Kind 0 comes from the one-time path in PurchaseLauncher, so a miss is
                    // reported as FEATURE_UNLOCK, while any other kind reports SUBSCRIPTION.
                    val productType = ProductType2.FEATURE_UNLOCK
                    Timber.e("[PurchaseFlow] productId=%s not returned by Play (type=%s)", productId, productType)
                    BillingEventBus.onBillingError(PaywallFailure.ProductNotFound(productId.orEmpty(), productType))
                    // The callback is invoked only on a miss; when the product is found, this
                    // class does not call it.
                    val result = BillingFlowResult(false, 0, false, debugMessage = "Product not found")
                    callback(result)
                }
            }
            else -> {
                val product = products.firstOrNull { it.productId == productId }
                if (product != null) {
                    manager.purchaseSubscription(activity, product, type, offer, options)
                } else {
                    val productType = ProductType2.SUBSCRIPTION
                    Timber.e("[PurchaseFlow] productId=%s not returned by Play (type=%s)", productId, productType)
                    BillingEventBus.onBillingError(PaywallFailure.ProductNotFound(productId.orEmpty(), productType))
                    val result = BillingFlowResult(false, 0, false, debugMessage = "Product not found")
                    callback(result)
                }
            }
        }
        return Unit
    }
}
