/*
 * Event marking that a paywall surface closed, with the seq that SequencedEvent requires.
 */
package app.paywall6

data class PaywallDismissed(
    val surface: PaywallSurface,
    override val seq: Long,
) : SequencedEvent
