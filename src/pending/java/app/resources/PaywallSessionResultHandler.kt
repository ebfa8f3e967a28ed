/*
 * Adapts a GestureHandler into a plain function that passes each paywall result to its onResult.
 */
package app.resources

import app.paywall6.GestureHandler
import app.paywall6.PaywallResult

/** Function reference to [GestureHandler.onResult]. */
internal class PaywallSessionResultHandler(
    private val receiver: GestureHandler,
) : (PaywallResult) -> Unit {
    override fun invoke(result: PaywallResult) = receiver.onResult(result)
}
