/*
 * Event carrying a config health report and the sequence number that SequencedEvent requires.
 */
package app.paywall6

data class ConfigHealthChecked(val report: ConfigHealthReport, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
