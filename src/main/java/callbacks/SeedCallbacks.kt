/*
 * Outcome callback of a RevenueCat paywall shown stand-alone from a banner (kind 6) or a keyed
 * request (kind 7): the outcome goes to IapSdk.handleRcOutcome for the main surface.
 */
package callbacks

import app.billing7.PaywallDisplayMode
import app.billing7.PaywallEvent
import app.paywall6.PaywallSurface
import app.resources.IapSdk

class SeedCallbacks(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (event is PaywallEvent) IapSdk.handleRcOutcome(PaywallSurface.MAIN, PaywallDisplayMode.STANDALONE, event)
    }
}
