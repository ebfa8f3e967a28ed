/*
 * Which product an exit offer sells: the subscription or the lifetime purchase.
 */
package app.premium

enum class PopupProduct {
    SUBSCRIPTION,
    LIFETIME,
}

/** The Play Billing kind (in-app or subscription) under the name the billing callers use. */
typealias ProductType = ProductType3
