/*
 * Event for a consumable product granted to the user, stamped with its sequence number.
 */
package app.paywall6

data class ConsumableGranted(val productId: String, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
