/*
 * A sequenced event for a billing reconnect, carrying the attempt count and sequence number.
 */
package app.paywall6

data class BillingReconnecting(
    val attempt: Int,
    @JvmField val seq: Long,
) : SequencedEvent {
    override fun getSeq() = seq
}
