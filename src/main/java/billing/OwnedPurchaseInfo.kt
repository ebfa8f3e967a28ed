/*
 * Per-product ownership details taken from a purchase's token and JSON.
 */
package billing

data class OwnedPurchaseInfo(
    val token: String,
    val isAutoRenewing: Boolean,
    val purchaseTimeMillis: Long
)
