/*
 * Each callback except onPaywallEvent passes a one-line lambda to
 * RevenueCatSDK.dispatchSdkListeners, which calls it with a listener as `it`. The lambda forwards
 * the same arguments, unchanged, to a private companion helper that calls the matching method on
 * that listener. No state is kept here, so each event depends only on what dispatchSdkListeners
 * does with the lambda.
 */
package com.calnotec.revenuecat.sdk

import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus

/**
 * Forwards each [RevenueCatSdkListener] callback to the SDK listeners through [RevenueCatSDK.dispatchSdkListeners].
 */
internal class RevenueCatSDKListenerFanout : RevenueCatSdkListener {
    override fun onPremiumRevoked(reason: PremiumRevokeReason) {
        RevenueCatSDK.dispatchSdkListeners { notifyPremiumRevoked(reason, it) }
    }

    override fun onConfigHealthReport(report: ConfigHealthReport) {
        RevenueCatSDK.dispatchSdkListeners { notifyConfigHealthReport(report, it) }
    }

    override fun onPaywallEvent(
        type: String?,
        properties: Map<String, Any?>?,
    ) {
        // Unlike the other callbacks, paywall events are not sent through dispatchSdkListeners;
        // only the interface's own default body runs.
        super.onPaywallEvent(type, properties)
    }

    override fun onRemoveAdsPurchased() {
        RevenueCatSDK.dispatchSdkListeners { notifyRemoveAdsPurchased(it) }
    }

    override fun onActiveEntitlementsChanged(activeEntitlementIds: Set<String>) {
        // The same set instance is handed to every listener the lambda is called with, so all of
        // them see one shared collection.
        RevenueCatSDK.dispatchSdkListeners { notifyActiveEntitlementsChanged(activeEntitlementIds, it) }
    }

    override fun onSubscriptionStatusChanged(status: SubscriptionStatus) {
        RevenueCatSDK.dispatchSdkListeners { notifySubscriptionStatusChanged(status, it) }
    }

    override fun onPaywallOutcome(outcome: PaywallOutcome) {
        RevenueCatSDK.dispatchSdkListeners { notifyPaywallOutcome(outcome, it) }
    }

    /**
     * The helpers are private and take the listener explicitly, so each dispatch lambda stays a
     * single call with `it` as the last argument.
     */
    companion object {
        private fun notifyPremiumRevoked(
            reason: PremiumRevokeReason,
            listener: RevenueCatSdkListener,
        ) {
            listener.onPremiumRevoked(reason)
        }

        private fun notifyConfigHealthReport(
            report: ConfigHealthReport,
            listener: RevenueCatSdkListener,
        ) {
            listener.onConfigHealthReport(report)
        }

        private fun notifyRemoveAdsPurchased(listener: RevenueCatSdkListener) {
            listener.onRemoveAdsPurchased()
        }

        private fun notifyActiveEntitlementsChanged(
            activeEntitlementIds: Set<String>,
            listener: RevenueCatSdkListener,
        ) {
            listener.onActiveEntitlementsChanged(activeEntitlementIds)
        }

        private fun notifySubscriptionStatusChanged(
            status: SubscriptionStatus,
            listener: RevenueCatSdkListener,
        ) {
            listener.onSubscriptionStatusChanged(status)
        }

        private fun notifyPaywallOutcome(
            outcome: PaywallOutcome,
            listener: RevenueCatSdkListener,
        ) {
            listener.onPaywallOutcome(outcome)
        }
    }
}
