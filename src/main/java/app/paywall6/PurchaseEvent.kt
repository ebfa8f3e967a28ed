package app.paywall6

/** A purchase attempt result, optionally keyed by [productId]. */
public data class PurchaseEvent(
    val result: SolviTiaResult,
    val productId: String? = null,
)
