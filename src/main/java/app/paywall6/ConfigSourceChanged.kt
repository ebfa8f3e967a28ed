/*
 * Event for a change of the source the SDK config is read from, stamped with its sequence number.
 */
package app.paywall6

data class ConfigSourceChanged(val configSource: ConfigSource, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
