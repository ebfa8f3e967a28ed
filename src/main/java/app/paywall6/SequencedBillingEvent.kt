/*
 * BillingEvent for a lost billing connection, carrying only the sequence number assigned when it
 * is emitted.
 */
package app.paywall6

public data class BillingDisconnected(
    @JvmField val seq: Long,
) : SequencedEvent {
    override fun getSeq() = seq
    override fun toString(): String = "BillingDisconnected(seq=$seq)"
}
