/*
 * Adapts one four-slot object to eight unrelated callback interfaces, so each callback can be one
 * instance carrying its captured values. Each override casts slots a to d to the types it expects.
 * It then either forwards them with its own arguments to a static handler or, for billing
 * acknowledgement and popup results, uses them directly. The slots are fixed at construction, so
 * the caller must fill them in the layout the invoked override reads. The secondary constructor
 * reorders arguments for the popup handler.
 */
package androidx.media3.exoplayer.trackselection

import android.app.Activity
import android.graphics.Point
import android.os.Bundle

import androidx.fragment.app.o1_2
import androidx.media3.common.TrackGroup

import com.applovin.impl.d2_2
import com.applovin.impl.j2_2
import com.applovin.impl.k2_2
import com.applovin.impl.l_2
import com.applovin.impl.m
import com.applovin.impl.s_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.j_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.hm.admanagerx.AdsConsentManager
import com.hm.admanagerx.`AdsConsentManager$init$consentTimer$1`

import core.BillingResult
import app.billing2.BillingResultCallback

import iap.BillingErrorReporter
import app.paywall6.Dismissed
import app.paywall6.IapPopupResult
import app.paywall6.PaywallFailure
import iap.toIapPopupUiEvent

import kotlin.jvm.internal.w_2

import logging.Logger

import org.json.JSONObject

import popup.PlanSelectionHandler

import purchase.PurchaseSession

import store.PendingAckStore

/**
 * Shared callback adapter with four untyped slots; each implemented callback reads the slots
 * according to how the instance was wired up.
 */
class c_2(
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
) : DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    com.applovin.impl.d_2.b_2,
    k2_2.a_2,
    com.applovin.impl.sdk.d_2.a_2,
    com.applovin.impl.sdk.c_2.c_3,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    BillingResultCallback,
    o1_2 {

    /**
     * Forwards slots a to d, cast as j2_2, l_2, m and j_2, together with the activity. The casts
     * are nullable, so null slots pass, but a slot holding another type throws ClassCastException.
     */
    override fun a(activity: Activity?) {
        com.applovin.impl.j_2.b(
            a as j2_2?,
            b as l_2?,
            c as m?,
            d as j_2?,
            activity as MaxDebuggerAdUnitDetailActivity?,
        )
    }

    /**
     * Slot a holds the purchase session, b the product id, c the purchase token and d the
     * completion callback.
     */
    override fun onResult(result: BillingResult) {
        // Slots a and d are cast to non-null types, so a null session or callback throws before
        // anything is logged.
        val productId = b as String?
        val session = a as PurchaseSession
        val token = c as String?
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

    /**
     * The cast to List<Nothing> is unchecked because generics are erased; at run time only the
     * List type itself is checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Nothing> =
        DefaultTrackSelector.d(
            a as DefaultTrackSelector.Parameters?,
            b as String?,
            c as IntArray?,
            d as Point?,
            rendererIndex,
            group,
            support,
        ) as List<Nothing>

    /** Routes a popup result to the matching callback when it belongs to the expected popup type. */
    override fun g(bundle: Bundle, requestKey: String) {
        // The slot layout follows the secondary constructor: b is the popup type, and a, c and d
        // are the dismissed, purchased and plan-selected handlers.
        val popupType = b as String?
        val onDismissed = a as (() -> Unit)?
        val onPurchased = c as ((String?) -> Unit)?
        val onPlanSelected = d as ((String?) -> Unit)?
        val event = bundle.toIapPopupUiEvent()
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

    override fun onConsentInfoUpdateFailure(error: FormError) {
        // Forwards the manager, the w_2 value, the consent timer and the completion listener from
        // slots a to d, together with the FormError.
        AdsConsentManager.handleConsentInfoUpdateFailure(
            a as AdsConsentManager?,
            b as w_2?,
            c as `AdsConsentManager$init$consentTimer$1`?,
            d as AdsConsentManager.ConsentCompleteListener?,
            error,
        )
    }

    /**
     * Swaps the first two arguments into storage. For example, c_2(type, dismissed, purchased,
     * plan) stores dismissed in a and type in b, matching what g reads.
     */
    constructor(
        popupType: String?,
        onDismissed: Any?,
        onPurchased: Any?,
        onPlanSelected: PlanSelectionHandler?,
    ) : this(onDismissed, popupType, onPurchased, onPlanSelected)

    /**
     * This overload expects a different slot layout than a(Activity?): a is com.applovin.impl.j_2
     * and b is the sdk j_2. An instance wired for one overload throws ClassCastException if the
     * other is called with non-null slots.
     */
    override fun a(d2: d2_2?, j2: j2_2?) {
        com.applovin.impl.j_2.c(
            a as com.applovin.impl.j_2?,
            b as j_2?,
            c as l_2?,
            d as m?,
            d2,
            j2,
        )
    }

    /**
     * Forwards the service, the load listener, the JSON object and the s_2 from slots a to d,
     * together with the ad.
     */
    override fun a(ad: com.applovin.impl.sdk.ad.b_2?) {
        AppLovinAdServiceImpl.e(
            a as AppLovinAdServiceImpl?,
            b as AppLovinAdLoadListener?,
            c as JSONObject?,
            d as s_2?,
            ad,
        )
    }

    /**
     * Slot b is cast to d_2.a_2, one of the interfaces this class implements, and is passed on
     * with the other slots, the ad and the string.
     */
    override fun a(ad: com.applovin.impl.sdk.ad.b_2?, s: String?) {
        com.applovin.impl.sdk.d_2.d(
            a as com.applovin.impl.sdk.d_2?,
            b as com.applovin.impl.sdk.d_2.a_2?,
            c as com.applovin.impl.sdk.c_2.a_2?,
            d as s_2?,
            ad,
            s,
        )
    }
}
