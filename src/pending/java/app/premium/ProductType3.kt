/*
 * Play Billing product kind of a product id: one-time in-app or subscription.
 */
package app.premium

enum class ProductType3 {
    INAPP,
    SUB,
}
