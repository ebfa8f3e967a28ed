/*
 * The RevenueCat layer's paywall launcher as its Koin module builds it (config, purchase flow,
 * presenters, entitlement repository, frequency service, logger). This build has no RevenueCat
 * paywall screen (presentation.PaywallRouter reports every launch as unavailable), so the launcher
 * keeps only what the result handlers call: the presenting flag, the event hook (nothing is
 * tracked), and the outcome hand-off that clears the flag and passes the outcome on.
 */
package app.paywall

import app.frequency.FrequencyCapService
import app.paywall.config.PaywallConfig
import app.paywall3.PresenterRegistry
import app.purchases2.StatusRepository
import app.remoteconfig.ServiceFactory
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import offering.PurchaseFlowContext
import java.util.concurrent.atomic.AtomicBoolean

class PaywallLauncher2 internal constructor(
    val config: PaywallConfig,
    val flowContext: PurchaseFlowContext,
    val presenters: PresenterRegistry,
    val statusRepository: StatusRepository,
    val frequency: FrequencyCapService,
    internal val logger: ServiceFactory,
) {
    @JvmField
    val isPresenting = AtomicBoolean(false)

    companion object {
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun trackEvent(owner: PaywallLauncher2, placementId: String?, offeringId: String?, type: Any?, data: Map<*, *>?) {}

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun handleOutcome(
            owner: PaywallLauncher2, onResult: Function1<Any?, Any?>?, onComplete: Function1<Any?, Any?>?,
            placementId: String?, origin: LaunchOrigin?, offeringId: String?, outcome: PaywallOutcome,
        ) {
            owner.isPresenting.set(false)
            onResult?.invoke(outcome)
            onComplete?.invoke(outcome is PaywallOutcome.Purchased || outcome is PaywallOutcome.Restored)
        }
    }
}

typealias PaywallFlowLauncher = PaywallLauncher2
