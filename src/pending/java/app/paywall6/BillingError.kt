/*
 * Event wrapping a PaywallFailure, stamped with the seq that SequencedEvent requires.
 */
package app.paywall6

data class BillingError(val error: PaywallFailure, override val seq: Long) : SequencedEvent
