/*
 * Hands the result of the current paywall session to whoever waits for it; hold() keeps the session
 * open after a failure so the waiter is not released.
 */
package app.session

import app.paywall6.PaywallResult

object PaywallSessionCoordinator {
    @Volatile
    var pending: ((PaywallResult) -> Unit)? = null

    @Volatile
    var held: Boolean = false
        private set

    fun deliverSession(result: PaywallResult) {
        held = false
        val waiter = pending
        pending = null
        waiter?.invoke(result)
    }

    fun hold() {
        held = true
    }
}
