/*
 * How a RevenueCat-routed paywall is presented: on its own, as the main paywall surface, or as the
 * exit discount screen.
 */
package app.billing7

enum class PaywallDisplayMode {
    STANDALONE,
    MAIN_SURFACE,
    EXIT_DISCOUNT_SCREEN,
}
