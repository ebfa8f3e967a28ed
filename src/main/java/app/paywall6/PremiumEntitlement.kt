/*
 * Why premium access was taken away.
 */
package app.paywall6

enum class PremiumEntitlement {
    SUBSCRIPTION_EXPIRED,
}
