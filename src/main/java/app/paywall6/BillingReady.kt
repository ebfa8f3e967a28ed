/*
 * A sequenced event marking billing as ready; it carries only its sequence number.
 */
package app.paywall6

data class BillingReady(@JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
