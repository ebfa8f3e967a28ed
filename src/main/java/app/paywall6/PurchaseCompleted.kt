/*
 * Sequenced event. Because startedWithFreeTrial has a default, omitting it requires passing seq by
 * name.
 */
package app.paywall6

data class PurchaseCompleted(val productId: String, val productType: ProductType2, val startedWithFreeTrial: Boolean = false, @JvmField val seq: Long) : SequencedEvent {
    override fun getSeq() = seq
}
