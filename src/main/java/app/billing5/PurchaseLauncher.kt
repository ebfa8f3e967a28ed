/*
 * Acts as a zero-argument task with two unrelated jobs chosen by kind, and both jobs reuse the
 * same generic fields. Kind 0 starts a purchase. It looks the product id up in the store's cached
 * subscription or in-app list and launches billing directly, or, when the id is absent, queries
 * Play for that one id and lets ProductLookup finish the purchase. Kind 1 shows a paywall: it
 * optionally arms dismiss tracking, then hands the show and skip actions to runWhenCanShow. Each
 * field means something different per kind, so each constructor's assignments must match the casts
 * in invoke.
 */
package app.billing5

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetails
import app.billing5.GuardedCallback
import app.billing5.DismissTracker
import app.billing3.FragmentUtils.runWhenCanShow
import app.billing5.SkipCallback
import app.billing5.ShowPaywallAction
import app.premium.ProductType3
import billing.BillingManager2
import billing.QueryProductsAction
import billing.runWhenReady
import com.calnotec.inapp.sdk.api.PurchaseOffer
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import app.paywall6.PaywallCallback
import app.paywall6.PaywallSurface
import timber.log.Timber

class PurchaseLauncher : () -> Any? {
    /**
     * Selects the branch in invoke: 0 for the purchase path and any other value for the paywall
     * path. It is set only by the constructors.
     */
    val kind: Int
    val source: Any?
    val type: Serializable?
    val activity: Activity
    val offer: Any?
    val options: Any?
    val callback: (Any?) -> Any?
    val productId: String?

    constructor(
        onDismissed: (() -> Any?)?,
        dismissHandle: Ref.ObjectRef<Any?>,
        activity: AppCompatActivity,
        surface: PaywallSurface?,
        paywallCallback: PaywallCallback?,
        callback: (Any?) -> Any?,
        productId: String?
    ) {
        // The paywall constructor puts the dismiss ref in type, the surface in offer and the
        // paywall callback in options, and invoke casts them back out of those same slots.
        kind = 1
        this.source = onDismissed
        this.type = dismissHandle
        this.activity = activity
        this.offer = surface
        this.options = paywallCallback
        this.callback = callback
        this.productId = productId
    }

    constructor(
        manager: BillingManager,
        type: ProductType3,
        productId: String?,
        activity: Activity,
        offer: PurchaseOffer?,
        options: RevenueCatLambda?,
        callback: (Any?) -> Any?
    ) {
        kind = 0
        this.source = manager
        this.type = type
        this.productId = productId
        this.activity = activity
        this.offer = offer
        this.options = options
        this.callback = callback
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val manager = source as BillingManager
                val productType = type as ProductType3
                val purchaseOffer = offer as PurchaseOffer?
                val purchaseOptions = options as RevenueCatLambda?
                val store = manager.store
                val productId = this.productId
                // The enum decides which cached list is searched. An id that is present only in
                // the other list counts as not cached and leads to a Play query.
                val target: ProductDetails? = when (productType) {
                    ProductType3.SUBSCRIPTION -> (store as BillingManager2).subscriptionProducts.toList()
                        .firstOrNull { (it as ProductDetails).productId == productId } as ProductDetails?
                    ProductType3.ONE_TIME -> (store as BillingManager2).inAppProducts.toList()
                        .firstOrNull { (it as ProductDetails).productId == productId } as ProductDetails?
                }
                val activity = this.activity
                if (target != null) {
                    manager.purchaseSubscription(activity, target, productType, purchaseOffer, purchaseOptions)
                } else {
                    Timber.w("[PurchaseFlow] %s not in cache — querying Play directly", productId)
                    val callback = this.callback
                    // Not cached yet: query Play for this single product
                    when (productType) {
                        ProductType3.SUBSCRIPTION -> {
                            val list = listOf(productId)
                            // The trailing 1 given to both ProductLookup and QueryProductsAction marks
                            // the subscription case, so a product Play does not return is reported
                            // as SUBSCRIPTION. The one-time branch passes 0 instead and reports
                            // FEATURE_UNLOCK.
                            val onLoaded = ProductLookup(manager, activity, productType, purchaseOffer, purchaseOptions, productId, callback, 1)
                            val billing = store as BillingManager2
                            val query = QueryProductsAction(list, onLoaded, billing, 1)
                            // The query is handed to runWhenReady instead of being run here, so
                            // any purchase on this path happens later inside ProductLookup.
                            billing.connection.runWhenReady(query)
                        }
                        ProductType3.ONE_TIME -> {
                            val list = listOf(productId)
                            val onLoaded = ProductLookup(manager, activity, productType, purchaseOffer, purchaseOptions, productId, callback, 0)
                            val billing = store as BillingManager2
                            val query = QueryProductsAction(list, onLoaded, billing, 0)
                            billing.connection.runWhenReady(query)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val onDismissed = source as (() -> Any?)?
                val dismissHandle = type as Ref.ObjectRef<Any?>
                val host = activity as AppCompatActivity
                val surface = offer as PaywallSurface?
                val paywallCallback = options as PaywallCallback?
                if (onDismissed != null) {
                    val application = host.application
                    // The ref lets the caller reach the handle returned by DismissTracker.arm
                    // after this task has run. With no dismiss callback, the ref is left
                    // untouched.
                    dismissHandle.element = DismissTracker.arm(application, onDismissed)
                }
                // One AtomicBoolean is shared by the guarded callback and ShowPaywallAction, so
                // both see the same delivered flag for this launch.
                val delivered = AtomicBoolean(false)
                val deliver = GuardedCallback(23, delivered, callback)
                // The skip path and the show path receive the same guarded callback, so the
                // caller's callback is reached through one wrapper whichever path runs.
                runWhenCanShow(
                    host,
                    SkipCallback(deliver, 11),
                    ShowPaywallAction(surface, productId, host, deliver, paywallCallback, delivered)
                )
                return Unit
            }
        }
    }
}
