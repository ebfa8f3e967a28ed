package app.paywall6

/** Store event: a purchase of [productId] is pending. */
public data class PurchasePending(val productId: String, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
