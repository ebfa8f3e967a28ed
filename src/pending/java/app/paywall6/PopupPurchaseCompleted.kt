/*
 * Sequenced event pairing a purchased productId with a popupType string.
 */
package app.paywall6

data class PopupPurchaseCompleted(val productId: String, val popupType: String, override val seq: Long) : SequencedEvent
