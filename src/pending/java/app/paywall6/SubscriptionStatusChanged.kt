package app.paywall6

/** Store event: subscription status changed. */
public data class SubscriptionStatusChanged(val status: SubscriptionStatus2, override val seq: Long) : SequencedEvent
