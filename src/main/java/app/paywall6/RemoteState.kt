/*
 * Singleton ConfigSource, printed as "Remote", equal only to itself.
 */
package app.paywall6

object RemoteState : ConfigSource() {
    override fun toString() = "Remote"
    override fun equals(other: Any?) = other is RemoteState
    override fun hashCode() = -695563518
}
