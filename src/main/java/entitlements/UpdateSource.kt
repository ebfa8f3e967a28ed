/*
 * Why customer info was applied: a routine check, a restore from the paywall, or a paywall purchase.
 */
package entitlements

enum class UpdateSource {
    VERIFY,
    PAYWALL_RESTORE,
    PAYWALL_PURCHASE,
}
