/*
 * Picks the single plan a one-plan paywall shows from its screen config and the loaded products.
 * DefaultPaywallPlanResolver is the name the module definitions use for AnnualPlanSelector.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface PaywallScreenResolver {
    fun resolve(config: PaywallScreenConfig?, products: List<SubscriptionInfo>): SinglePlanTrialResolution
}

typealias DefaultPaywallPlanResolver = AnnualPlanSelector
