/*
 * Packs eight purchase and paywall callbacks into one two-argument function object. kind
 * picks the branch, target and arg carry the values captured when the object was built, and p1 and
 * p2 are the values passed at call time. Each branch casts these to the types it expects, so a
 * kind paired with the wrong target or arg throws ClassCastException when invoked. Purchase
 * branches turn a success flag into result events, session resets and dialog dismissal. Left out,
 * as no live caller builds them and they are Compose runtime code: kinds 8-10 (the trial and
 * paywall dialog screens' composable content) and the default kind (composition slot bookkeeping).
 */
package app.callbacks2

import android.app.Application
import android.content.Context
import android.util.Log
import app.paywall6.BillingEventBus
import app.paywall6.IapPopupResult
import app.billing3.CountdownManager
import app.config.IapFlags
import app.resources.IapSdk
import app.paywall.PaywallDialog
import engine.HistoryStep as IndexPair
import app.popup.DiscountFSBannerDialog
import app.popup.PlanPopupDialog
import app.popup.ProductPopupDialog
import app.popup.SubscriptionPopupDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.hm.admanagerx.utility.TinyDB
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.lorvivo.editor.sdk.PdfEditorView

class PurchaseCallback(val kind: Int, val target: Any, val arg: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val cb = target as (Boolean, Int) -> Unit
                val application = arg as Application
                val success = p1 as Boolean
                val responseCode = p2 as Int

                // The entitlement check runs only when an IapSdk instance exists and its rcGateway
                // is enabled. In that case cb is not called here; it is handed, with success and
                // responseCode, to EntitlementCheckCallback.
                val rcGateway2 = IapSdk.getInstanceOrNull()?.rcGateway
                if (rcGateway2 != null && rcGateway2.isEnabled) {
                    val applicationContext = application.applicationContext
                    rcGateway2.checkEntitlement(
                        applicationContext,
                        EntitlementCheckCallback(success, rcGateway2, applicationContext, cb, responseCode)
                    )
                } else {
                    // Without a usable gateway, the purchase result is passed straight through to
                    // cb.
                    cb(success, responseCode)
                }
            }
            1 -> {
                val context = target as SubscriptionPopupDialog
                val subscriptionInfo = arg as SubscriptionInfo
                val success = p1 as Boolean

                // On success, the countdown session is reset before the dialog learns of the
                // purchase. Then Purchased is emitted with true, and the dialog is dismissed with
                // state loss allowed, which lets dismissal happen even after its state was saved.
                if (success) {
                    CountdownManager.resetSession()
                    val productId = subscriptionInfo.productId
                    context.onAfterPurchaseSuccess(productId)
                    context.emitPopupUiResult(IapPopupResult.IapPopupPurchased(productId), true)
                    context.dismissAllowingStateLoss()
                } else {
                    // A failure or cancel only emits Cancelled with false, and the dialog stays
                    // open.
                    context.emitPopupUiResult(IapPopupResult.BillingCancelledKind(subscriptionInfo.productId), false)
                }
            }
            2 -> {
                val planId = target as String
                val dialog = arg as DiscountFSBannerDialog
                val success = p1 as Boolean

                // Both outcomes log under the DiscountFSBannerDialog tag with planId as the format
                // argument; only success changes any state.
                if (success) {
                    val logger = qs.d_2.a
                    logger.k("DiscountFSBannerDialog")
                    logger.a("onCtaClicked: purchase SUCCESS planId=%s — dismissing", planId)
                    CountdownManager.resetSession()
                    // Completion is published with the fixed source label
                    // discount_fullscreen_banner, whatever dialog.popupSource() returns.
                    BillingEventBus.onPopupPurchaseCompleted(planId, "discount_fullscreen_banner")
                    // onPurchased runs only when popupSource() is non-null and onPurchased is set;
                    // if either is null, the step is skipped silently.
                    val source = dialog.popupSource()
                    source?.let { s ->
                        dialog.onPurchased?.invoke(s, planId)
                    }
                    // The isAdded check means a dialog already detached from its fragment manager
                    // is left alone.
                    if (dialog.isAdded) dialog.dismissAllowingStateLoss()
                } else {
                    val logger = qs.d_2.a
                    logger.k("DiscountFSBannerDialog")
                    logger.a("onCtaClicked: purchase cancelled/failed planId=%s", planId)
                }
            }
            3 -> {
                val context = target as PlanPopupDialog
                val planId = arg as String
                val success = p1 as Boolean

                if (success) {
                    CountdownManager.resetSession()
                    context.onAfterPurchaseSuccess(planId)
                    context.emitPopupUiResult(IapPopupResult.IapPopupPurchased(planId), true)
                    // This follows the same success sequence as kind 1, but the plan id comes
                    // directly from arg and dismissal happens only while the fragment is still
                    // added.
                    if (context.isAdded) context.dismissAllowingStateLoss()
                } else {
                    context.emitPopupUiResult(IapPopupResult.BillingCancelledKind(planId), false)
                }
            }
            4 -> {
                val context = target as ProductPopupDialog
                // Despite its name, arg here is the product id string itself, used for both the
                // Purchased and Cancelled results.
                val subscriptionInfo = arg as String
                val success = p1 as Boolean

                if (success) {
                    CountdownManager.resetSession()
                    val productId = subscriptionInfo
                    context.onAfterPurchaseSuccess(productId)
                    context.emitPopupUiResult(IapPopupResult.IapPopupPurchased(productId), true)
                    context.dismissAllowingStateLoss()
                } else {
                    context.emitPopupUiResult(IapPopupResult.BillingCancelledKind(subscriptionInfo), false)
                }
            }
            5 -> {
                val cb = target as () -> Unit
                val frag = arg as PaywallDialog
                val success = p1 as Boolean

                // Only success does anything: cb runs first, then the dialog's paywallListener,
                // which is skipped when null.
                if (success) {
                    cb()

                    frag.paywallListener?.onPaywallPurchased()

                }
            }

            6 -> {
                val cb = target as (Boolean) -> Unit
                val view = arg as PdfEditorView

                // Forwards cb, view and the pair in p1; p2 is ignored.
                PdfEditorView.applyHistoryStep(cb, view, p1 as IndexPair)

            }
            7 -> {
                val context = target as Context
                val callback = arg as (Boolean) -> Unit
                val hasPremiumAccess = p1 as Boolean
                val responseCode = p2 as Int

                val message = "verifyPurchases premium=$hasPremiumAccess code=$responseCode"
                Log.d("IAP", message)

                // Persistence needs an OK response, IapFlags.persistPremium, and
                // IapSdk.isPremiumUser returning true. An exception from that check counts as
                // false, and this branch only ever writes true, never clearing the flag.
                if (responseCode == BillingResponseCode.OK && IapFlags.persistPremium) {
                        val isPremiumUser = runCatching { IapSdk.isPremiumUser(context) }.getOrDefault(false)
                        if(isPremiumUser)   TinyDB.getInstance(context.applicationContext).putBoolean("is_premium", true)

                }

                // callback always receives hasPremiumAccess from p1, whether or not anything was
                // persisted.
                callback(hasPremiumAccess)
            }
        }
        // Every path that does not skip ends here, so callers always get Unit.
        return Unit
    }

}
