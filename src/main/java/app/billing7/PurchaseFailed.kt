/*
 * The RevenueCat paywall closed after restoring the purchase of productId, which grants access.
 */
package app.billing7

data class PurchaseFailed(val productId: String?) : PaywallEvent()
