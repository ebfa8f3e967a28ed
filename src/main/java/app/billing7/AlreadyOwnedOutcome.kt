/*
 * Carries the product and entitlement ids, either of which may be null, and prints under the
 * shorter name AlreadyOwned.
 */
package app.billing7

/**
 * Paywall event reported when the product or entitlement is already owned.
 */
data class AlreadyOwnedOutcome(
    val productId: String?,
    val entitlementId: String?,
) : PaywallEvent() {
    override fun toString(): String = "AlreadyOwned(productId=$productId, entitlementId=$entitlementId)"
}
