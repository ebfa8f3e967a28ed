/*
 * The SDK state bus's starting value (SequencedEventBus): no event yet, sequence number 0.
 */
package app.paywall6

data class EventPayload(@JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
