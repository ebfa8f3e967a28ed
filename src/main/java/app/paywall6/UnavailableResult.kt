/*
 * Singleton ad state whose string form reads Unavailable.
 */
package app.paywall6

data object UnavailableResult : AdState() {
    override fun toString(): String = "Unavailable"
}
