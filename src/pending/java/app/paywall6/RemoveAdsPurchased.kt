package app.paywall6

/** Store event: Remove Ads was purchased. */
public data class RemoveAdsPurchased(override val seq: Long) : SequencedEvent
