/*
 * Receives the result of a paywall session.
 */
package app.paywall6

fun interface PaywallListener {
    fun onResult(result: PaywallResult)
}
