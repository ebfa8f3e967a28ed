/*
 * Switches of the IAP layer: whether a premium answer from the purchase check is kept in the app's
 * preferences (MyApplication's verifyPurchases callback, PurchaseCallback kind 7, writes only true).
 */
package app.config

object IapFlags {
    @JvmField
    var persistPremium: Boolean = true
}
