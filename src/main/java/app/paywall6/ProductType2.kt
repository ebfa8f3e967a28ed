/*
 * How a purchased product is treated: a subscription, a remove-ads purchase, a consumable or a
 * one-time feature unlock.
 */
package app.paywall6

enum class ProductType2 {
    SUBSCRIPTION,
    REMOVE_ADS,
    CONSUMABLE,
    FEATURE_UNLOCK,
}
