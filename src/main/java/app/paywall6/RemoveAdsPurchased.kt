package app.paywall6

/** Store event: Remove Ads was purchased. */
public data class RemoveAdsPurchased(@JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
