/*
 * Sends each billing, config and paywall event out two ways: first as a numbered event through
 * SequencedEventBus.emit, then to one optional PurchaseListener on the main thread. Every
 * on-method keeps that order, so the sequenced event exists before the listener callback runs or
 * is even posted. The only shared state is the listener slot. It is held weakly, so the bus never
 * keeps the listener alive. Once the listener is collected or cleared, its callbacks are silently
 * dropped while emits continue.
 */
package app.paywall6

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal object BillingEventBus {

    /**
     * Bound to the main looper once, so posts made from any thread run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so that a listener set on one thread is seen by callbacks on the main thread; the
     * weak reference lets the listener be collected without calling setListener(null).
     */
    @Volatile
    private var listener: WeakReference<PurchaseListener>? = null

    /**
     * Replaces any earlier listener, and null clears it so later callbacks reach no one.
     */
    fun setListener(purchaseListener: PurchaseListener?) {
        listener = purchaseListener?.let { WeakReference(it) }
    }

    /** Listener callbacks always run on the main thread. */
    private fun runOnMainThread(callback: () -> Unit) {
        // When already on the main thread the callback runs inline, before the on-method returns;
        // from any other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback()
        } else {
            mainHandler.post(callback)
        }
    }

    /**
     * isRestore defaults to false, so plain purchases need not pass it; the same flag goes to both
     * the event and the listener.
     */
    fun onPurchaseCompleted(productId: String, skuType: ProductType2, isRestore: Boolean = false) {
        SequencedEventBus.emit { seq -> PurchaseCompleted(seq = seq, productId = productId, productType = skuType, startedWithFreeTrial = isRestore) }
        // The listener is read when the callback runs, not when it is posted, so a listener
        // swapped in meanwhile receives the event.
        runOnMainThread { listener?.get()?.onPurchaseCompleted(productId, skuType, isRestore) }
    }

    fun onPurchaseCancelled(productId: String?) {
        // productId may be null and is passed through unchanged to both the event and the
        // listener.
        SequencedEventBus.emit { seq -> PurchaseCancelled(productId, seq) }
        runOnMainThread { listener?.get()?.onPurchaseCancelled(productId) }
    }

    fun onPurchasePending(productId: String) {
        SequencedEventBus.emit { seq -> PurchasePending(productId, seq) }
        runOnMainThread { listener?.get()?.onPurchasePending(productId) }
    }

    fun onConsumableGranted(productId: String) {
        SequencedEventBus.emit { seq -> ConsumableGranted(productId, seq) }
        runOnMainThread { listener?.get()?.onConsumableGranted(productId) }
    }

    fun onBillingDisconnected() {
        SequencedEventBus.emit { seq -> BillingDisconnected(seq) }
        runOnMainThread { listener?.get()?.onBillingDisconnected() }
    }

    fun onBillingReconnecting(attempt: Int) {
        // attempt is forwarded as given; the bus neither counts nor limits retries.
        SequencedEventBus.emit { seq -> BillingReconnecting(attempt, seq) }
        runOnMainThread { listener?.get()?.onBillingReconnecting(attempt) }
    }

    fun onBillingReady() {
        SequencedEventBus.emit { seq -> BillingReady(seq) }
        runOnMainThread { listener?.get()?.onBillingReady() }
    }

    fun onRemoveAdsPurchased() {
        SequencedEventBus.emit { seq -> RemoveAdsPurchased(seq) }
        runOnMainThread { listener?.get()?.onRemoveAdsPurchased() }
    }

    fun onPremiumRevoked(entitlement: PremiumEntitlement) {
        SequencedEventBus.emit { seq -> PremiumRevoked(entitlement, seq) }
        runOnMainThread { listener?.get()?.onPremiumRevoked(entitlement) }
    }

    fun onPurchaseRestored(purchases: List<Purchase>) {
        SequencedEventBus.emit { seq -> PurchaseRestored(purchases, seq) }
        runOnMainThread { listener?.get()?.onPurchaseRestored(purchases.map { it.productId }) }
    }

    fun onBillingError(failure: PaywallFailure) {
        SequencedEventBus.emit { seq -> BillingError(failure, seq) }
        runOnMainThread { listener?.get()?.onBillingError(failure) }
    }

    fun onSubscriptionStatusChanged(status: SubscriptionStatus2) {
        SequencedEventBus.emit { seq -> SubscriptionStatusChanged(status, seq) }
        runOnMainThread { listener?.get()?.onSubscriptionStatusChanged(status) }
    }

    fun onConfigHealthReport(report: ConfigHealthReport) {
        SequencedEventBus.emit { seq -> ConfigHealthChecked(report, seq) }
        runOnMainThread { listener?.get()?.onConfigHealthReport(report) }
    }

    fun onConfigSourceChanged(configSource: ConfigSource) {
        SequencedEventBus.emit { seq -> ConfigSourceChanged(configSource, seq) }
        runOnMainThread { listener?.get()?.onConfigSourceChanged(configSource) }
    }

    fun onPopupPurchaseCompleted(popupId: String, productId: String) {
        SequencedEventBus.emit { seq -> PopupPurchaseCompleted(productId = productId, popupType = popupId, seq = seq) }
        runOnMainThread { listener?.get()?.onPopupPurchaseCompleted(popupId, productId) }
    }

    fun onPopupDismissed(popupId: String) {
        SequencedEventBus.emit { seq -> PopupDismissed(popupId, seq) }
        runOnMainThread { listener?.get()?.onPopupDismissed(popupId) }
    }

    fun onConfigError(message: String) {
        SequencedEventBus.emit { seq -> ConfigError(message, seq) }
        runOnMainThread { listener?.get()?.onConfigError(message) }
    }

    fun onPaywallDismissed(surface: PaywallSurface) {
        SequencedEventBus.emit { seq -> PaywallDismissed(surface, seq) }
        runOnMainThread { listener?.get()?.onPaywallDismissed(surface) }
    }
}
