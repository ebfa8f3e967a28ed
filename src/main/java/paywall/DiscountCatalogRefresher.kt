/*
 * Runs the billing init flow for the requested product ids to completion in the caller's coroutine
 * and drops its states. Any thrown failure is logged through PerfTracer with the surface instead
 * of being rethrown.
 */
package paywall

import app.billing3.PerfTracer
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity

internal class DiscountCatalogRefresher(
    private val activity: SelveLinActivity,
    private val request: ProductIdsParam
) {
    suspend operator fun invoke() {
        kotlin.runCatching { activity.initBillingUseCase(request).collect(DiscountCatalogCollector) }.getOrElse { error -> PerfTracer.node(
            "refreshDiscountCatalogInBackground[%s]: failed — %s",
            activity.surface, error.message
        ) }
    }
}
