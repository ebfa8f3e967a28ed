/*
 * Passes the outcome of a paywall that was opened for a purchase to the caller waiting on it.
 */
package paywall

import app.paywall6.PaywallResult2

object PendingPurchaseTracker {
    @Volatile
    var listener: ((PaywallResult2) -> Unit)? = null

    fun deliver(result: PaywallResult2) {
        val waiter = listener
        listener = null
        waiter?.invoke(result)
    }
}
