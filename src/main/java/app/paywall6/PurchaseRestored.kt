package app.paywall6

/** Store event: owned purchases were restored. */
public data class PurchaseRestored(val ownedProducts: List<Purchase>, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
