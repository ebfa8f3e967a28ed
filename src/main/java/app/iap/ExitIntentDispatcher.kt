/*
 * Fans each exit-intent step out to three sinks: the single host listener set through setListener,
 * the SDK's exit-intent emitter for steps that change its state, and the analytics tracker via
 * track. Each dispatch calls the listener first, then the emitter, then tracking, so an exception
 * thrown by the listener skips the other two. The listener is one slot: setting a new one replaces
 * the old one, and null clears it.
 */
package app.iap

import android.widget.FrameLayout
import app.paywall6.CheckoutRoute
import app.paywall6.ConfigEvent
import app.paywall6.EmptyEvent
import app.premium.AdShown
import app.premium.ExitPopupState
import app.premium.FallbackShown
import app.premium.OfferShown
import app.paywall6.ProductType2
import app.premium.SurfaceEvent
import app.resources.IapSdk
import com.calnotec.inapp.sdk.api.ExitIntentListener

/**
 * Internal static fan-out for [ExitIntentListener] callbacks
 * AND the `exit_intent_*` analytics events.
 *
 * Every dispatcher method forwards to the registered listener (if any) and
 * also emits an `exit_intent_*` analytics event so the host doesn't need to
 * forward each callback to its own tracker.
 */
internal object ExitIntentDispatcher {

    /**
     * Volatile so a listener set on one thread is seen by dispatches on another; each dispatch
     * reads it once through the safe call.
     */
    @Volatile
    private var listener: ExitIntentListener? = null

    fun setListener(value: ExitIntentListener?) {
        listener = value
    }

    fun dispatchShown(popupState: SurfaceEvent) {
        listener?.onExitIntentShown(popupState)
        IapSdk.exitIntentEmitter().shown()
        // The when has no else branch, so a new SurfaceEvent subtype will not compile until it
        // gets an event name here.
        val eventName = when (popupState) {
            is AdShown -> "exit_intent_ad_shown"
            is OfferShown -> "exit_intent_offer_shown"
            is FallbackShown -> "exit_intent_fallback_shown"
        }
        track(eventName)
    }

    fun dispatchDismissed() {
        listener?.onExitIntentDismissed()
        // Dismissal and a failed purchase both close the emitter's outcome with EmptyEvent; only a
        // successful purchase records Purchased.
        IapSdk.exitIntentEmitter().outcome(EmptyEvent)
        track("exit_intent_dismissed")
    }

    fun dispatchUnavailable(deniedState: ExitPopupState) {
        listener?.onExitIntentUnavailable(deniedState)
        // Only the state's runtime type name, not its fields, reaches analytics.
        track(
            "exit_intent_unavailable",
            mapOf("state" to deniedState.javaClass.simpleName),
        )
    }

    fun dispatchTimerFinished() {
        listener?.onExitIntentTimerFinished()
        track("exit_intent_timer_finished")
    }

    fun dispatchCtaTapped(productType: ProductType2) {
        listener?.onExitIntentCtaTapped(productType)
        // Record the interaction and the checkout route on the exit-intent emitter.
        IapSdk.exitIntentEmitter().interacted()
        IapSdk.exitIntentEmitter().routed(CheckoutRoute)
        track("exit_intent_cta_click")
    }

    fun dispatchCloseAppTapped() {
        listener?.onExitIntentCloseAppTapped()
        track("exit_intent_close_app_click")
    }

    fun dispatchGoBackTapped() {
        listener?.onExitIntentGoBackTapped()
        track("exit_intent_go_back_click")
    }

    fun dispatchPurchaseStarted(productId: String) {
        listener?.onExitIntentPurchaseStarted(productId)
        track("exit_intent_purchase_started")
    }

    fun dispatchPurchaseSucceeded(productId: String) {
        listener?.onExitIntentPurchaseSucceeded(productId)
        IapSdk.exitIntentEmitter().outcome(
            ConfigEvent.Purchased(productId, null),
        )
        track("exit_intent_purchase_success")
    }

    fun dispatchPurchaseFailed(productId: String, errorCode: Int) {
        listener?.onExitIntentPurchaseFailed(productId, errorCode)
        IapSdk.exitIntentEmitter().outcome(EmptyEvent)
        track("exit_intent_purchase_failed")
    }

    /**
     * Only the listener is told; this step has no emitter call and no analytics event.
     */
    fun dispatchAdContainerReady(container: FrameLayout) {
        listener?.onAdContainerReady(container)
    }

    /**
     * Fire-and-forget analytics emit. Forwards the event name and properties
     * to the SDK's analytics tracker.
     *
     * If the SDK isn't initialized or no tracker is registered, silently no-op.
     */
    private fun track(eventName: String, properties: Map<String, Any?> = emptyMap()) {
        // A missing SDK instance and a null analyticsTracker both end here without an event or an
        // error.
        val sdk = IapSdk.getInstanceOrNull() ?: return
        sdk.analyticsTracker?.trackEvent(eventName, properties)
    }
}
