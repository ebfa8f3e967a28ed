/*
 * The RevenueCat paywall closed after a purchase of productId.
 */
package app.billing7

data class PaywallClosedEvent(val productId: String?) : PaywallEvent()
