/*
 * Sequenced event carrying the PremiumEntitlement reason together with its seq.
 */
package app.paywall6

data class PremiumRevoked(val reason: PremiumEntitlement, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
