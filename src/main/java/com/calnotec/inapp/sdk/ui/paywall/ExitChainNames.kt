package com.calnotec.inapp.sdk.ui.paywall

import app.paywall6.PaywallSurface
import app.paywall6.toRcKey as rcKeyOf

/** ExitChainResolver calls the surface's RC key as a plain function. */
internal fun toRcKey(surface: PaywallSurface): String = surface.rcKeyOf()

/**
 * The RC discount screen launch as the paywall host words it: [onPurchase] runs for a purchase
 * event, [onDismiss] for any other end (both get the event and the surface key).
 */
internal fun app.billing7.UpsellHandler.tryShow(
    activity: androidx.fragment.app.FragmentActivity,
    surfaceKey: String,
    mode: app.billing7.PaywallDisplayMode,
    onDismiss: (Any?, Any?) -> Unit,
    onPurchase: (Any?, Any?) -> Unit,
    propertiesResolver: String,
): Boolean {
    val done = java.util.concurrent.atomic.AtomicBoolean(false)
    return tryShow(
        activity,
        surfaceKey,
        mode,
        { event: app.billing7.PaywallEvent ->
            if (done.compareAndSet(false, true)) {
                if (event is app.billing7.PaywallClosedEvent || event is app.billing7.PurchaseFailed) onPurchase(event, surfaceKey) else onDismiss(event, surfaceKey)
            }
            Unit
        },
        { if (done.compareAndSet(false, true)) onDismiss(null, surfaceKey) },
        propertiesResolver,
    )
}
