package app.paywall6

/** Store event: subscription status changed. */
public data class SubscriptionStatusChanged(val status: SubscriptionStatus2, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
