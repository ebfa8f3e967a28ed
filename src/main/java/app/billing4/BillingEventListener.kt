/*
 * Receives purchase and billing callbacks from the paywall SDK, logs each one, and keeps a stored
 * "is_premium" flag in step with the SDK's entitlement check. A completed purchase also sends an
 * analytics event. When RevenueCat is configured, it tags the customer with custom attributes and
 * syncs purchases before re-checking premium status. Restores, subscription status changes and
 * revocations also re-check status, while the remaining callbacks only log.
 */
package app.billing4

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.paywall6.PaywallFailure
import app.paywall6.PremiumEntitlement
import app.paywall6.ProductType2
import app.paywall6.PurchaseListener
import app.paywall6.SubscriptionStatus2
import app.resources.IapSdk
import com.hm.admanagerx.sendLogs
import com.hm.admanagerx.utility.TinyDB
import com.revenuecat.purchases.Purchases

class BillingEventListener(
    val context: Context,
) : PurchaseListener {

    /** Re-reads entitlements from the SDK and sets the "is_premium" flag when the
     *  user is premium. */
    fun syncPremiumStatus() {
        if (!SharedFlags.IAP_ENABLED) return
        // An exception from the entitlement check is treated as not premium, so nothing is
        // written.
        val entitled = runCatching { IapSdk.isPremiumUser(context) }.getOrDefault(false)
        if (entitled) {
            // The application context is used so the stored flag does not depend on the caller's
            // context.
            TinyDB.getInstance(context.applicationContext).putBoolean("is_premium", true)
        }
        // Note: "is_premium" is never cleared here when an entitlement lapses.
    }

    override fun onPurchaseCompleted(productId: String, productType: ProductType2) {
        Log.d("IAP", "purchase completed id=$productId type=$productType")
        // The analytics event carries only the product id, not the product type.
        sendLogs(context, "rc_custom_iap_purchase", Bundle().apply {
            putString("product_id", productId)
        })
        // RevenueCat: tag the purchase as a custom IAP purchase and sync purchases.
        if (!Purchases.isConfigured) {
            Log.w("IAP", "[RC] not configured - custom IAP purchase '$productId' not reported")
        } else {
            // Setting the attributes and syncing share one runCatching, so an error in either is
            // logged and does not stop the premium re-check below.
            runCatching {
                val rc = Purchases.sharedInstance
                // The purchase time is stored as epoch milliseconds in string form, because the
                // attribute values are strings.
                rc.setAttributes(
                    arrayOf(
                        "custom_iap_purchase" to "true",
                        "custom_iap_product_id" to productId,
                        "custom_iap_purchased_at" to System.currentTimeMillis().toString()
                    ).toMap()
                )
                rc.syncPurchases()
                Log.d("IAP", "[RC] custom IAP purchase reported id=$productId")
            }.onFailure { Log.e("IAP", "[RC] custom IAP purchase report failed", it) }
        }
        // This runs whether RevenueCat reporting succeeded, failed or was skipped.
        syncPremiumStatus()
    }

    override fun onPurchaseCancelled(productId: String?) {
        Log.d("IAP", "purchase cancelled id=$productId")
    }

    /**
     * Only the count of owned products is logged, and the entitlement itself is re-read from the
     * SDK.
     */
    override fun onPurchaseRestored(ownedProducts: List<String>) {
        Log.d("IAP", "restore completed owned=${ownedProducts.size}")
        syncPremiumStatus()
    }

    override fun onBillingReady() {
        Log.d("IAP", "billing READY")
    }

    override fun onBillingReconnecting(attempt: Int) {
        Log.w("IAP", "billing RECONNECTING attempt=$attempt")
    }

    override fun onBillingDisconnected() {
        Log.w("IAP", "billing DISCONNECTED (SDK auto-reconnects)")
    }

    /**
     * The status object is only logged, while the premium decision always comes from the SDK
     * query.
     */
    override fun onSubscriptionStatusChanged(status: SubscriptionStatus2) {
        Log.d("IAP", "subscription status changed -> $status")
        syncPremiumStatus()
    }

    override fun onConfigError(message: String) {
        Log.e("IAP", "config error: $message")
    }

    override fun onPremiumRevoked(reason: PremiumEntitlement) {
        Log.w("IAP", "premium revoked reason=$reason")
        syncPremiumStatus()
    }

    override fun onBillingError(error: PaywallFailure) {
        Log.e("IAP", "billing error: $error")
    }
}
