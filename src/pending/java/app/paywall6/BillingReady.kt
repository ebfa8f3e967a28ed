/*
 * A sequenced event marking billing as ready; it carries only its sequence number.
 */
package app.paywall6

data class BillingReady(override val seq: Long) : SequencedEvent
