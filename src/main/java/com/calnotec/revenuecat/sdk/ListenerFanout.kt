/*
 * Delivers one RevenueCat SDK event to one listener (the per-listener step of the SDK's listener
 * fan-out; DispatchLambda kinds 8-12 carry the event and apply it to each listener in turn).
 */
package com.calnotec.revenuecat.sdk

import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus

object ListenerFanout {
    @JvmStatic
    fun dispatchPremiumRevoked(reason: PremiumRevokeReason, listener: RevenueCatSdkListener) =
        listener.onPremiumRevoked(reason)

    @JvmStatic
    fun dispatchConfigHealthReport(report: ConfigHealthReport, listener: RevenueCatSdkListener) =
        listener.onConfigHealthReport(report)

    /** Every listener gets the same set instance. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun dispatchActiveEntitlementsChanged(activeEntitlementIds: Set<*>, listener: RevenueCatSdkListener) =
        listener.onActiveEntitlementsChanged(activeEntitlementIds as Set<String>)

    @JvmStatic
    fun dispatchSubscriptionStatusChanged(status: SubscriptionStatus, listener: RevenueCatSdkListener) =
        listener.onSubscriptionStatusChanged(status)

    @JvmStatic
    fun dispatchPaywallOutcome(outcome: PaywallOutcome, listener: RevenueCatSdkListener) =
        listener.onPaywallOutcome(outcome)
}
