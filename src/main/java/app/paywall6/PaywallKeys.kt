/*
 * Maps each paywall surface to its Remote Config screen key. Fixed surfaces ignore the key
 * argument, while CUSTOM takes the given key, then PaywallCanonForwarder.current, then an empty
 * string.
 */
package app.paywall6

/**
 * Resolve the Remote Config screen key for this surface (and optional [key] for
 * [PaywallSurface.CUSTOM]). Custom surfaces fall back to [PaywallCanonForwarder.current] and
 * otherwise an empty string.
 */
fun PaywallSurface.toRcKey(key: String? = null): String = when (this) {
    PaywallSurface.MAIN -> "main_paywall_screen"
    PaywallSurface.SPLASH -> "splash_home_paywall_screen"
    PaywallSurface.ONBOARDING -> "splash_onboarding_paywall_screen"
    PaywallSurface.CUSTOM -> key ?: PaywallCanonForwarder.current ?: ""
}
