/*
 * Sequenced event whose productId may be null, ordered by its seq.
 */
package app.paywall6

data class PurchaseCancelled(val productId: String?, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
