package billing.config

/** Data class holding owned product meta data. */
data class OwnedProductMeta(
    val token: String = "",
    val purchaseTimeMillis: Long = 0L,
    val isAutoRenewing: Boolean = true
)
