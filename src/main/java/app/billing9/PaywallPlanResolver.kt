/*
 * Resolves the plans a paywall surface offers (PlanResolver over the SDK's config in force).
 */
package app.billing9

import app.iap.PlanResolver
import app.paywall6.PaywallSurface
import app.resources.IapSdk

class PaywallPlanResolver {
    fun planIds(surface: PaywallSurface): List<String> =
        PlanResolver.resolveScreenPlanIds(surface, IapSdk.getInstanceOrNull()?.config)
}
