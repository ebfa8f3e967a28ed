/*
 * The RevenueCat purchase flow's shared state in the SDK's Koin scope: the Purchases instance
 * provider, the last fetched offerings and when, the callbacks waiting for them, and the purchase
 * waiting for offerings with its attempt count.
 */
package offering

import com.revenuecat.purchases.Offerings
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

class PurchaseFlowContext(
    /** Returns Purchases.sharedInstance (throws while RevenueCat is not configured). */
    @JvmField val purchasesProvider: () -> Any?,
) {
    @JvmField
    val cachedOfferings = AtomicReference<Offerings?>(null)

    @JvmField
    @Volatile
    var lastFetchedAt: Long = 0L

    @JvmField
    val pendingCallbacks = CopyOnWriteArrayList<(Offerings) -> Unit>()

    @JvmField
    val pendingPurchase = AtomicReference<Any?>(null)

    @JvmField
    @Volatile
    var attempts: Long = 0L
}
