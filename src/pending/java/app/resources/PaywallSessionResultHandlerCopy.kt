/*
 * Same adapter as PaywallSessionResultHandler: each PaywallResult passed in goes unchanged to
 * onResult.
 */
package app.resources

import app.paywall6.GestureHandler
import app.paywall6.PaywallResult

/** Function reference to [GestureHandler.onResult]. */
internal class PaywallSessionResultHandlerCopy(
    private val receiver: GestureHandler,
) : (PaywallResult) -> Unit {
    override fun invoke(result: PaywallResult) = receiver.onResult(result)
}
