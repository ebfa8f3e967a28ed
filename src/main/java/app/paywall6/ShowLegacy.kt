/*
 * Singleton PaywallResult3, printed as "ShowLegacy", equal only to itself.
 */
package app.paywall6

object ShowLegacy : PaywallResult3() {
    override fun toString() = "ShowLegacy"
    override fun equals(other: Any?) = other is ShowLegacy
    override fun hashCode() = 1805910192
}
