/*
 * Event marking that a paywall surface closed, with the seq that SequencedEvent requires.
 */
package app.paywall6

data class PaywallDismissed(
    val surface: PaywallSurface,
    @JvmField val seq: Long,
) : SequencedEvent {
    override fun getSeq() = seq
}
