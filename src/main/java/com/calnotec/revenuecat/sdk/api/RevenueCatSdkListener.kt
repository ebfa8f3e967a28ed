/*
 * Callbacks of the RevenueCat layer; every method has an empty default, so a listener overrides only
 * what it needs.
 */
package com.calnotec.revenuecat.sdk.api

interface RevenueCatSdkListener {
    fun onActiveEntitlementsChanged(entitlementIds: Set<String>) {}

    fun onConfigHealthReport(report: ConfigHealthReport) {}

    fun onPaywallEvent(event: String, params: Map<String, Any>) {}

    fun onPaywallOutcome(outcome: PaywallOutcome) {}

    fun onPremiumRevoked(reason: PremiumRevokeReason) {}

    fun onRemoveAdsPurchased() {}

    fun onSubscriptionStatusChanged(status: SubscriptionStatus) {}
}
