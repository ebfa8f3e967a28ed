/*
 * Which way a "main paywall or direct purchase" request went.
 */
package app.paywall6

sealed class PaywallRoute {
    data class Shown(val surface: PaywallSurface) : PaywallRoute()
}

/** The main paywall was gated, so the plan is bought directly. */
data object DirectPurchaseRoute : PaywallRoute()
