package app.paywall6

/** Store event: owned purchases were restored. */
public data class PurchaseRestored(val ownedProducts: List<Purchase>, override val seq: Long) : SequencedEvent
