/*
 * Event marking that a popup of the given type closed, with SequencedEvent's seq.
 */
package app.paywall6

data class PopupDismissed(
    val popupType: String,
    @JvmField val seq: Long,
) : SequencedEvent {
    override fun getSeq() = seq
}
