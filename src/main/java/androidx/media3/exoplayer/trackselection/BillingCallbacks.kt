/*
 * Adapts one four-slot object to eight unrelated callback interfaces, so each callback can be one
 * instance carrying its captured values. Each override casts slots a to d to the types it expects.
 * It then either forwards them with its own arguments to a static handler or, for billing
 * acknowledgement and popup results, uses them directly. The slots are fixed at construction, so
 * the caller must fill them in the layout the invoked override reads. The secondary constructor
 * reorders arguments for the popup handler.
 * Only two of the eight stand here, billing acknowledgement and popup results: the forwarders of the
 * Media3 track-info factory, the AppLovin SDK callbacks and the ad library's UMP consent-failure
 * callback are left out, as no caller builds them and they call library internals.
 */
package androidx.media3.exoplayer.trackselection

import android.os.Bundle

import androidx.fragment.app.FragmentResultListener


import com.android.billingclient.api.BillingResult
import app.billing2.BillingResultCallback

import app.paywall6.BillingEventBus as BillingErrorReporter
import app.paywall6.Dismissed
import app.paywall6.IapPopupResult
import app.paywall6.PaywallFailure
import app.paywall6.LinkType.toIapPopupUiEvent


import logging.Logger



import billing.BillingManager2 as PurchaseSession

import billing.config.IapStateStore as PendingAckStore

/**
 * Shared callback adapter with four untyped slots; each implemented callback reads the slots
 * according to how the instance was wired up.
 */
class BillingCallbacks(
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
) : BillingResultCallback,
    FragmentResultListener {

    /**
     * Slot a holds the purchase session, b the product id, c the purchase token and d the
     * completion callback.
     */
    override fun onResult(result: BillingResult) {
        // Slots a and d are cast to non-null types, so a null session or callback throws before
        // anything is logged.
        val productId = b as String
        val session = a as PurchaseSession
        val token = c as String
        val onFinished = d as () -> Unit
        val tree = Logger.tree
        tree.debug("[Billing] acknowledgePurchase result: code=%d productId=%s", result.responseCode, productId)
        val code = result.responseCode
        // Code 0 is the only success, and it removes the pending token from the store so it is not
        // acknowledged again. Any other code leaves the token stored, as the log says, for a later
        // retry.
        if (code == 0) {
            PendingAckStore.removePendingAckToken(session.context, token)
        } else {
            tree.error(
                "[Billing] acknowledgePurchase FAILED: productId=%s code=%d msg=%s — token kept for retry",
                productId,
                code,
                result.debugMessage,
            )
            // A failure is also reported as AcknowledgmentFailed, carrying the product id and the
            // raw response code.
            BillingErrorReporter.onBillingError(
                PaywallFailure.AcknowledgmentFailed(productId, result.responseCode),
            )
        }
        // This runs after either branch, so whoever waits on it is released on failure too. Only
        // an exception thrown above skips it.
        onFinished()
    }

    /** Routes a popup result to the matching callback when it belongs to the expected popup type. */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // The slot layout follows the secondary constructor: b is the popup type, and a, c and d
        // are the dismissed, purchased and plan-selected handlers.
        val popupType = b as String?
        val onDismissed = a as (() -> Unit)?
        val onPurchased = c as ((String?) -> Unit)?
        val onPlanSelected = d as ((String?) -> Unit)?
        val event = toIapPopupUiEvent(bundle)
        // Results for any other popup type are ignored. When both the event's type and popupType
        // are null, they count as a match.
        if (event.popupType == popupType) {
            val result = event.result
            // Each result kind goes only to its own handler. If that handler is null, the result
            // is dropped and never passed to another handler.
            if (result is Dismissed) {
                if (onDismissed != null) {
                    onDismissed()
                    return
                }
            } else if (result is IapPopupResult.IapPopupPurchased) {
                if (onPurchased != null) {
                    onPurchased(result.productId)
                    return
                }
            } else if (result is IapPopupResult.PlanSelected && onPlanSelected != null) {
                onPlanSelected(result.planId)
            }
        }
    }

    /**
     * Swaps the first two arguments into storage. For example, BillingCallbacks(type, dismissed,
     * purchased, plan) stores dismissed in a and type in b, matching what g reads.
     */
    constructor(
        popupType: String?,
        onDismissed: Any?,
        onPurchased: Any?,
        onPlanSelected: ((Any?) -> Unit)?,
    ) : this(onDismissed, popupType, onPurchased, onPlanSelected)
}
