package app.paywall6

/** Store event: subscription status changed. */
public data class SubscriptionStatusChanged(val status: SubscriptionStatus, override val seq: Long) : SequencedEvent
