/*
 * A sequenced event carrying a configuration error message and its sequence number.
 */
package app.paywall6

data class ConfigError(
    val message: String,
    @JvmField val seq: Long,
) : SequencedEvent {
    override fun getSeq() = seq
}
