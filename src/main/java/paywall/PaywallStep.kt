/*
 * Which screen of the paywall flow SelveLinActivity is showing: the paywall itself or the
 * full-screen discount that the exit chain may show after it.
 */
package paywall

enum class PaywallStep { PAYWALL, DISCOUNT_FULL_SCREEN }
