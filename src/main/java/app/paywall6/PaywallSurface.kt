/*
 * The places a paywall is shown from; the name travels in intents and stored settings.
 */
package app.paywall6

enum class PaywallSurface {
    MAIN,
    ONBOARDING,
    SPLASH,
    CUSTOM,
}
