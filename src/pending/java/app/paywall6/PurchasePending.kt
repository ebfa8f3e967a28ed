package app.paywall6

/** Store event: a purchase of [productId] is pending. */
public data class PurchasePending(val productId: String, override val seq: Long) : SequencedEvent
