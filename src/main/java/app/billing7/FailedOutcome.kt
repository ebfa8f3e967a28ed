/*
 * Carries a failure message and prints it as Failed(message=...).
 */
package app.billing7

data class FailedOutcome(val message: String) : PaywallEvent() {
    override fun toString(): String = "Failed(message=$message)"
}
