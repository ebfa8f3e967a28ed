/*
 * Paywall outcome: a purchase with an optional product id, or not shown with a reason.
 */
package app.paywall6

public sealed class PaywallResult {
    public data class Purchased(val productId: String? = null) : PaywallResult()
    public data class NotShown(val reason: ActivityUnavailableReason) : PaywallResult()
}

/** The name most session callers use for [PaywallResult]. */
typealias PaywallResult3 = PaywallResult
