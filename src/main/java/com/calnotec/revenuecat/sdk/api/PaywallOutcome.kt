/*
 * How a RevenueCat paywall ended, keyed by its surface (or offering) id.
 */
package com.calnotec.revenuecat.sdk.api

sealed class PaywallOutcome {
    data class Purchased(val surfaceKey: String, val productId: String?) : PaywallOutcome()

    data class Restored(val surfaceKey: String, val productId: String?) : PaywallOutcome()

    data class Dismissed(val surfaceKey: String) : PaywallOutcome()

    data class AlreadyOwned(val surfaceKey: String, val productId: String?, val entitlementId: String?) : PaywallOutcome()

    data class SkippedByFrequency(val surfaceKey: String, val display: Int) : PaywallOutcome()
}
