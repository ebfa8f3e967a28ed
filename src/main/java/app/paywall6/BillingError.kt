/*
 * Event wrapping a PaywallFailure, stamped with the seq that SequencedEvent requires.
 */
package app.paywall6

data class BillingError(val error: PaywallFailure, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
