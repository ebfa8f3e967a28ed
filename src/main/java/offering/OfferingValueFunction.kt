/*
 * Two callbacks for the offering flow. OfferingValueFunction picks a config key by the entitlement
 * flag and returns that key's string value from the holder's snapshot. OfferingsErrorCallback
 * turns a fetch error into success when the repository has cached offerings, logging them with
 * fromCache true. Otherwise it logs a null result and passes the error on.
 */
package offering

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import logging.LoggerRegistry
import app.remoteconfig.ConfigSnapshotHolder

/** Reads the config value under [real] or [plus], chosen by [entitlement], else returns [fallback]. */
internal class OfferingValueFunction(
    private val real: String,
    private val plus: String,
    private val fallback: String,
    private val entitlement: Boolean,
) : Function1<ConfigSnapshotHolder, String> {
    override fun invoke(holder: ConfigSnapshotHolder): String {
        val primary = if (entitlement) real else plus

        // A missing key and a non-string value both give fallback.
        return holder.snapshot.values[primary] as? String ?: fallback
    }
}

/** RevenueCat offerings fetch error callback: uses the cached offerings when there are any. */
internal class OfferingsErrorCallback(
    private val repository: PurchaseFlowContext,
    private val forceFetch: Boolean,
    private val onReady: Function1<Offerings, Unit>,
    private val onError: Function1<PurchasesError, Unit>,
) : Function1<PurchasesError, Unit> {
    override fun invoke(error: PurchasesError) {
        val logger = LoggerRegistry.logger
        logger.tag(OfferingDebug.TAG)
        logger.i("Offerings fetch error: %s", error.message)

        val offerings = repository.cachedOfferings.get()

        if (offerings != null) {
            OfferingDebug.logOfferings(forceFetch, true, offerings)
            onReady(offerings)
        } else {
            OfferingDebug.logOfferings(forceFetch, false, null)

            onError(error)
        }
    }
}
