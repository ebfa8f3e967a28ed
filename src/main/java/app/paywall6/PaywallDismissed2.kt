/*
 * Singleton PaywallResult3 case whose toString returns Dismissed instead of the object's own name.
 */
package app.paywall6

data object PaywallDismissed2 : PaywallResult3() {
    override fun toString(): String = "Dismissed"
}
