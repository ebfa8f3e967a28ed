/*
 * Reads the in-app purchase SDK's cached subscription list and answers catalog lookups and
 * discount questions from it. `loadCachedList` resolves the cached-subscriptions use case from the
 * SDK container on every call. `findInfo` searches that list by product id. `hasDiscountFor` uses
 * `findInfo` to fetch one or two products, passes them to SubscriptionOfferEvaluator, and logs
 * each decision through PerfTracer.
 */
package app.iap

import app.billing3.PerfTracer
import app.billing9.CachedSubscriptionsAction as GetCachedSubscriptionsUseCase
import app.di.SingletonHolder as IapSdkHolder
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Read-only accessor for the SDK's cached [SubscriptionInfo] list.
 *
 * Every helper is null-safe and never throws: if the cache can't be read it is treated as empty.
 */
object BillingCatalog {

    /**
     * The SDK's cached subscription catalog, or an empty list when the SDK isn't initialized
     * or the cache can't be read.
     */
    @JvmStatic
    fun loadCachedList(): List<SubscriptionInfo> {
        // The exception thrown for a missing component, a failed container lookup and a failed
        // cast all end in the empty-list default.
        return runCatching {
            val component = IapSdkHolder.component
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            // The use case is resolved anew on each call, so the list always reflects the current
            // cache.
            @Suppress("UNCHECKED_CAST")
            (component
                .get<GetCachedSubscriptionsUseCase>(GetCachedSubscriptionsUseCase::class, null, null))
                .getCachedList() as List<SubscriptionInfo>
        }.getOrDefault(emptyList())
    }

    internal fun cached(): List<SubscriptionInfo> {
        return loadCachedList()
    }

    /** Find the [SubscriptionInfo] for a catalog [productId], or null if not in the cache. */
    fun findInfo(productId: String?): SubscriptionInfo? {
        // A null or blank id returns without reading the cache.
        if (productId.isNullOrBlank()) return null
        return loadCachedList().firstOrNull { it.productId == productId }
    }

    /**
     * Whether a discount should be shown for [productId], optionally compared against [compareId],
     * as decided by [SubscriptionOfferEvaluator].
     *
     * When either id is not in the cache yet, returns true.
     */
    fun hasDiscountFor(productId: String?, compareId: String? = null): Boolean {
        // Each findInfo call reloads the cache, so comparing two products reads it twice.
        val product = findInfo(productId)
        if (product == null) {
            PerfTracer.node("BillingCatalog.hasDiscountFor(%s): NOT CACHED → true (cold-start optimistic)", productId)
            return true
        }
        // A blank compareId evaluates the product on its own by passing null as the comparison.
        if (compareId.isNullOrBlank()) {
            val result = SubscriptionOfferEvaluator.compute(product, null)
            PerfTracer.node(
                "BillingCatalog.hasDiscountFor(%s): price=%s %s compareId=none → %s (%s)",
                productId,
                product.formattedPrice,
                product.currencyCode,
                result.eligible,
                result.reason,
            )
            return result.eligible
        }
        val compare = findInfo(compareId)
        if (compare == null) {
            PerfTracer.node(
                "BillingCatalog.hasDiscountFor(%s): compareId=%s NOT CACHED → true (cold-start optimistic)",
                productId,
                compareId,
            )
            return true
        }
        val result = SubscriptionOfferEvaluator.compute(product, compare)
        // Prices are logged as numericPrice to two decimals here, whereas the single-product
        // branch logs formattedPrice.
        PerfTracer.node(
            "BillingCatalog.hasDiscountFor(%s): price=%.2f %s vs compareId=%s price=%.2f %s → %s (%s)",
            productId,
            product.numericPrice,
            product.currencyCode,
            compareId,
            compare.numericPrice,
            compare.currencyCode,
            result.eligible,
            result.reason,
        )
        return result.eligible
    }

}
