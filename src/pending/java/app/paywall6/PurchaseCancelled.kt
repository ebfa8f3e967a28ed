/*
 * Sequenced event whose productId may be null, ordered by its seq.
 */
package app.paywall6

data class PurchaseCancelled(val productId: String?, override val seq: Long) : SequencedEvent
