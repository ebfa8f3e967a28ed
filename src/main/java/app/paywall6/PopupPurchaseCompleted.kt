/*
 * Sequenced event pairing a purchased productId with a popupType string.
 */
package app.paywall6

data class PopupPurchaseCompleted(val productId: String, val popupType: String, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
