/*
 * The last offerings fetched from RevenueCat, with the time of the fetch and callbacks waiting for
 * the first result. A request is answered from the cache unless it forces a refresh.
 */
package cache

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

class OfferingsCache {
    val cached = AtomicReference<Offerings?>(null)

    @Volatile
    var lastFetchAtMs: Long = 0L

    /** The cached offerings and their fetch time under the names the offerings callback writes. */
    val offerings: AtomicReference<Offerings?> get() = cached

    var fetchedAt: Long
        get() = lastFetchAtMs
        set(value) {
            lastFetchAtMs = value
        }

    val readyCallbacks = CopyOnWriteArrayList<(Offerings) -> Unit>()

    fun requestOfferings(
        forceRefresh: Boolean,
        onSuccess: (Offerings) -> Unit,
        onError: (PurchasesError) -> Unit,
    ) {
        val current = cached.get()
        if (!forceRefresh && current != null) {
            onSuccess(current)
            return
        }
        Purchases.sharedInstance.getOfferingsWith(
            onError = onError,
            onSuccess = { offerings ->
                cached.set(offerings)
                lastFetchAtMs = System.currentTimeMillis()
                val waiting = readyCallbacks.toList()
                readyCallbacks.clear()
                waiting.forEach { it(offerings) }
                onSuccess(offerings)
            },
        )
    }
}
