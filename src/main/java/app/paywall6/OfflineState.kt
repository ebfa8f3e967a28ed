/*
 * Singleton InterstitialState, printed as "Offline", equal only to itself.
 */
package app.paywall6

object OfflineState : InterstitialState() {
    override fun toString() = "Offline"
    override fun equals(other: Any?) = other is OfflineState
    override fun hashCode() = -1952284247
}
