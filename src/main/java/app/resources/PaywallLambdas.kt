/*
 * Purchase hook of the listener-based paywall calls (kind 0: by surface, 1: by key). The
 * listener itself receives the result, so the hook has nothing more to do.
 */
package app.resources

class PaywallLambdas(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
