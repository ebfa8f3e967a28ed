/*
 * Picks the single plan a one-plan paywall shows from its screen config and the loaded products.
 * IPaywallConfig and DefaultPaywallPlanResolver are the names the module definitions use.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface PaywallScreenResolver {
    fun resolve(config: PaywallScreenConfig?, products: List<SubscriptionInfo>): SinglePlanTrialResolution
}

typealias IPaywallConfig = PaywallScreenResolver

typealias DefaultPaywallPlanResolver = AnnualPlanSelector
