/*
 * Translates RevenueCat SDK listener callbacks into calls to the app's billing bus, session
 * tracker and analytics. One atomic flag links the callbacks: a shown event opens a paywall
 * session, and the first error or finishing outcome after it closes the session. This keeps start
 * and end notifications paired even when events repeat or come from different threads.
 */
package app.billing7

import app.paywall6.BillingEventBus
import app.paywall6.NoSubscription
import app.paywall6.PopupSource
import app.paywall6.PremiumEntitlement
import app.paywall6.Purchase
import app.paywall6.SessionTracker
import app.paywall6.SubscriptionStatus2
import app.resources.IapSdk
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Adapter wiring every RC SDK callback the wrapper consumes onto internal state.
 *
 *  - Entitlement, revocation, remove-ads and subscription notifications are forwarded to
 *    the billing event bus.
 *  - Paywall shown / error events and outcomes drive the session tracker; every paywall
 *    event is also sent to the analytics tracker of `IapSdk.getInstanceOrNull()`.
 *  - `onConfigHealthReport` only logs the report.
 */
object PaywallEventListener : RevenueCatSdkListener {

    /**
     * True from the first shown event until an error event or a finishing outcome. It lives in the
     * object, so it tracks one paywall session at a time across all paywalls.
     */
    private val sessionActive = AtomicBoolean(false)

    override fun onActiveEntitlementsChanged(entitlementIds: Set<String>) {
        // An empty set returns before the bus is called, so a change to no entitlements sends no
        // event from here.
        if (entitlementIds.isEmpty()) return
        // Each entitlement id becomes a purchase whose productId is that id and whose token is
        // empty; for example, {premium} gives one FeatureUnlockPurchase with productId premium.
        val purchases = entitlementIds.map { entitlementId ->
            Purchase.FeatureUnlockPurchase(
                productId = entitlementId,
                purchaseToken = "",
            )
        }
        BillingEventBus.onPurchaseRestored(purchases)
    }

    override fun onConfigHealthReport(report: ConfigHealthReport) {
        // Findings are not processed; the report is only logged.
        Timber.tag("RcPaywall")
        Timber.d(
            "onConfigHealthReport dropped — incompatible shape, findings=%d resolved=%b",
            report.findings.size, report.offeringsResolved
        )
    }

    override fun onPaywallEvent(eventName: String, params: Map<String, Any>) {
        // Matching is by substring, so any name containing _paywall_shown or _paywall_error
        // counts. Other names skip this block but are still sent to analytics.
        when {
            // Compare-and-set keeps duplicate shown / error events from starting or
            // ending the session twice.
            eventName.contains("_paywall_shown") -> {
                if (sessionActive.compareAndSet(false, true)) {
                    SessionTracker.notifySessionStarted(PopupSource.PAYWALL, null)
                    SessionTracker.notifyForeground(PopupSource.PAYWALL, null)
                }
            }
            eventName.contains("_paywall_error") -> {
                if (sessionActive.compareAndSet(true, false)) {
                    SessionTracker.notifyBackground(PopupSource.PAYWALL, null)
                    SessionTracker.notifySessionEnded(PopupSource.PAYWALL, null)
                }
            }
        }
        // Null values are dropped to fit the non-null map type; for example, {plan to annual,
        // price to null} becomes {plan to annual}.
        val analyticsParams: Map<String, Any> = params.mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()
        // Without an IapSdk instance the event is not tracked.
        IapSdk.getInstanceOrNull()?.analyticsTracker?.trackEvent(eventName, analyticsParams)
    }

    override fun onPaywallOutcome(outcome: PaywallOutcome) {
        when (outcome) {
            is PaywallOutcome.Purchased,
            is PaywallOutcome.Restored,
            is PaywallOutcome.Dismissed,
            is PaywallOutcome.AlreadyOwned,
            -> {
                // An outcome that arrives after an error already closed the session, or with no
                // shown event before it, returns here without a second end notification.
                if (!sessionActive.compareAndSet(true, false)) return
                SessionTracker.notifyBackground(PopupSource.PAYWALL, null)
                SessionTracker.notifySessionEnded(PopupSource.PAYWALL, null)
            }
            is PaywallOutcome.SkippedByFrequency -> {
                // A paywall skipped by frequency has no session to end.
            }
        }
    }

    override fun onPremiumRevoked(reason: PremiumRevokeReason) {
        // As an expression, this when must be exhaustive, so a new revoke reason stops compilation
        // until it is mapped.
        val entitlement = when (reason) {
            PremiumRevokeReason.SUBSCRIPTION_EXPIRED -> PremiumEntitlement.SUBSCRIPTION_EXPIRED
        }
        BillingEventBus.onPremiumRevoked(entitlement)
    }

    override fun onRemoveAdsPurchased() {
        BillingEventBus.onRemoveAdsPurchased()
    }

    override fun onSubscriptionStatusChanged(status: SubscriptionStatus) {
        val mapped = when (status) {
            is SubscriptionStatus.Active -> SubscriptionStatus2.Active(status.productId ?: "")
            SubscriptionStatus.NotSubscribed -> NoSubscription
        }
        BillingEventBus.onSubscriptionStatusChanged(mapped)
    }
}
