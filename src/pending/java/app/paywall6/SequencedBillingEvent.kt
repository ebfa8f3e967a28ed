/*
 * BillingEvent for a lost billing connection, carrying only the sequence number assigned when it
 * is emitted.
 */
package app.paywall6

public data class BillingDisconnected(
    override val seq: Long,
) : SequencedEvent {
    override fun toString(): String = "BillingDisconnected(seq=$seq)"
}
