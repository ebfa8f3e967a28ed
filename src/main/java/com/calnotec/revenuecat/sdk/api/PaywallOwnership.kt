/*
 * Whether a surface's paywall is needed: the user already owns its entitlement, a paywall should
 * show, or the check couldn't be made.
 */
package com.calnotec.revenuecat.sdk.api

sealed class PaywallOwnership {
    data class AlreadyOwned(val productId: String?, val entitlementId: String?, val offeringId: String?) : PaywallOwnership()

    data class NeedsPaywall(val offeringId: String?) : PaywallOwnership()

    data class Unavailable(val error: RevenueCatSdkError) : PaywallOwnership()
}
