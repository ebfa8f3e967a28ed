/*
 * Closed set of overlays: a popup with an optional configKey, a paywall surface, or a floating
 * timer.
 */
package app.paywall6

sealed class OverlayState {
    data class Popup(val popupType: String, val configKey: String?) : OverlayState()
    data class Paywall(val surface: PaywallSurface) : OverlayState()
    data class SolviTia(val configKey: String) : OverlayState()
}
