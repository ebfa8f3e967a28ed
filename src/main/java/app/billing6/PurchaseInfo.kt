/*
 * One owned purchase as the purchase screens' listeners receive it: product, order and token.
 */
package app.billing6

data class PurchaseInfo(
    val productId: String,
    val orderId: String?,
    val purchaseToken: String,
    val skuInfo: SkuInfo? = null,
) {
    val sku: String get() = productId

    val purchaseId: String get() = purchaseToken
}
