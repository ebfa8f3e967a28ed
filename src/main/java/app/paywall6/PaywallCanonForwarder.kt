/*
 * The screen key of the custom-key paywall being opened, which PaywallSurface.CUSTOM's toRcKey
 * falls back to when no key is passed; null when none is set.
 */
package app.paywall6

object PaywallCanonForwarder {
    @Volatile
    var current: String? = null
}
