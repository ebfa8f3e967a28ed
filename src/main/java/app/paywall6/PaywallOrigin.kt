/*
 * Variants mirror PaywallTrigger's popup, surface and RevenueCat cases, and are identified by
 * popup type, surface or key.
 */
package app.paywall6

/** Where a paywall originated when it is shown. */
sealed class PaywallOrigin {
    data class Popup(val popupType: String) : PaywallOrigin()
    data class Paywall(val surface: PaywallSurface) : PaywallOrigin()

    data class RevenueCatPaywall(val key: String) : PaywallOrigin()
}
