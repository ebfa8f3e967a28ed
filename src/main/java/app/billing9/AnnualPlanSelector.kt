/*
 * Picks the plan id a single-plan trial paywall should show from the config's ordered plan ids,
 * and reports how the choice was made.
 */
package app.billing9

import app.billing3.PlanBilling
import app.iap.PlanKind
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Preferred plan is the first non-blank [PlanIdEntry] id that maps to [PlanKind.ANNUAL]
 * via [PlanBilling.resolvePlanKindForDisplay]; else first id from config.
 */
class AnnualPlanSelector : PaywallScreenResolver {
    override fun resolve(
        config: PaywallScreenConfig?,
        products: List<SubscriptionInfo>,
    ): SinglePlanTrialResolution {
        // Null and blank ids are dropped; with none left no product id is returned and both flags
        // are false.
        val ids = config?.planIds.orEmpty().mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }
        if (ids.isEmpty()) {
            return SinglePlanTrialResolution(
                productId = null,
                resolvedByRealPeriod = false,
                usedListOrderFallback = false,
            )
        }
        val annualId = ids.firstOrNull { id ->
            PlanBilling.resolvePlanKindForDisplay(id, products) == PlanKind.ANNUAL
        }
        if (annualId != null) {
            // An annual id may be chosen even when no loaded product carries it, in which case
            // resolvedByRealPeriod is false.
            val hasProduct = products.any { it.productId == annualId }
            return SinglePlanTrialResolution(
                productId = annualId,
                resolvedByRealPeriod = hasProduct,
                usedListOrderFallback = false,
            )
        }
        // With no annual id, the first listed id is used and the list-order flag is set.
        return SinglePlanTrialResolution(
            productId = ids.first(),
            resolvedByRealPeriod = false,
            usedListOrderFallback = true,
        )
    }
}
