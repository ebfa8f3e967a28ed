/*
 * Packs eleven purchase, paywall and Compose callbacks into one two-argument function object. kind
 * picks the branch, target and arg carry the values captured when the object was built, and p1 and
 * p2 are the values passed at call time. Each branch casts these to the types it expects, so a
 * kind paired with the wrong target or arg throws ClassCastException when invoked. Purchase
 * branches turn a success flag into result events, session resets and dialog dismissal, and the
 * Compose branches emit trial and paywall screens.
 */
package app.callbacks2.merged

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composer
import app.actions.ActionThunk
import app.paywall6.BillingEventBus
import app.paywall6.IapPopupResult
import app.billing3.CountdownManager
import app.config.IapFlags
import app.handlers.ViewModelEventHandler
import app.resources.IapSdk
import app.paywall.PaywallDialog
import app.paywall3.PaywallDialogListener
import app.paywall3.PaywallRequest
import app.paywalldialog.PaywallUiCallbacks
import app.paywallui.PaywallScreen
import app.actions2.IndexPair
import app.popup.DiscountFSBannerDialog
import app.popup.PlanPopupDialog
import app.popup.ProductPopupDialog
import app.popup.SubscriptionPopupDialog
import app.trial.TrialOfferContent
import app.trial.TrialOfferItem
import app.trial.TrialPurchaseAction
import app.trial.TrialScreen
import app.compose.TrialViewModel
import app.trial.TrialViewModelAction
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
                    context.emitPopupUiResult(IapPopupResult.Purchased(productId), true)
                    context.dismissAllowingStateLoss()
                } else {
                    // A failure or cancel only emits Cancelled with false, and the dialog stays
                    // open.
                    context.emitPopupUiResult(IapPopupResult.Cancelled(subscriptionInfo.productId), false)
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
                    context.emitPopupUiResult(IapPopupResult.Purchased(planId), true)
                    // This follows the same success sequence as kind 1, but the plan id comes
                    // directly from arg and dismissal happens only while the fragment is still
                    // added.
                    if (context.isAdded) context.dismissAllowingStateLoss()
                } else {
                    context.emitPopupUiResult(IapPopupResult.Cancelled(planId), false)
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
                    context.emitPopupUiResult(IapPopupResult.Purchased(productId), true)
                    context.dismissAllowingStateLoss()
                } else {
                    context.emitPopupUiResult(IapPopupResult.Cancelled(subscriptionInfo), false)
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
                val cb = target as (IndexPair) -> Unit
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
            8 -> {
                val viewModel = target as TrialViewModel
                val sdk = arg as IapSdk
                val composer = p1 as Composer
                // p2 is the changed bitmask. For example, changed = 2 gives 2 and 3 = 2, so the
                // group is skipped if the composer allows it, while changed = 3 or 0 always
                // recomposes.
                val changed = p2 as Int
                // Skip recomposition when nothing changed
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val uiState = viewModel.uiState.value
                val changed1 = composer.changedInstance(viewModel)
                // Each rememberedValue call reads the next slot in turn, so the four lambdas must
                // be remembered in exactly this sequence on every composition. Reordering them or
                // remembering one conditionally would hand a lambda the wrong slot.
                var onBack = composer.rememberedValue()
                // A lambda is rebuilt when viewModel changed instance or the slot is still
                // Composer.Empty on first composition. Otherwise the remembered instance is
                // reused, so TrialScreen receives stable callbacks.
                if (changed1 || onBack === Composer.Empty) {
                    onBack = TrialViewModelAction(viewModel, 0)
                    composer.updateRememberedValue(onBack)
                }
                val changed2 = composer.changedInstance(viewModel)
                var onSelect = composer.rememberedValue()
                if (changed2 || onSelect === Composer.Empty) {
                    onSelect = ViewModelEventHandler(viewModel, 10)
                    composer.updateRememberedValue(onSelect)
                }
                // The non-short-circuit or makes both changedInstance checks execute every time,
                // which keeps the slot sequence fixed. The primary and secondary actions differ
                // only in the index 0 or 1 given to TrialPurchaseAction.
                val changed3 = composer.changedInstance(viewModel) or composer.changedInstance(sdk)
                var onPrimaryAction = composer.rememberedValue()
                if (changed3 || onPrimaryAction === Composer.Empty) {
                    onPrimaryAction = TrialPurchaseAction(viewModel, sdk, 0)
                    composer.updateRememberedValue(onPrimaryAction)
                }
                val changed4 = composer.changedInstance(viewModel) or composer.changedInstance(sdk)
                var onSecondaryAction = composer.rememberedValue()
                if (changed4 || onSecondaryAction === Composer.Empty) {
                    onSecondaryAction = TrialPurchaseAction(viewModel, sdk, 1)
                    composer.updateRememberedValue(onSecondaryAction)
                }
                // uiState is read from viewModel.uiState.value on each recomposition and passed
                // along with the four remembered callbacks.
                TrialScreen(
                    uiState,
                    onBack as () -> Unit,
                    onSelect as (Any?) -> Unit,
                    onPrimaryAction as () -> Unit,
                    onSecondaryAction as () -> Unit,
                    composer,
                    0
                )
            }
            9 -> {
                val this_rateScreen = target as TrialOfferItem
                val popupTracker = arg as (Int) -> Unit
                val composer = p1 as Composer

                // Uses the same skip test as kind 8; otherwise the offer content is emitted with a
                // null third argument.
                if ((p2 as Int) and 3 == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                TrialOfferContent(this_rateScreen, popupTracker, null, composer, 0)
            }

            10 -> {
                val request = target as PaywallRequest
                val listener = arg as PaywallDialogListener
                val composer = p1 as Composer

                if ((p2 as Int) and 3 == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // callbacks is rebuilt on every recomposition. onClose, by contrast, is remembered
                // and recreated only when listener or request changes instance.
                val callbacks = PaywallUiCallbacks(listener, request)
                val changed = composer.changedInstance(listener) or composer.changedInstance(request)
                var onClose = composer.rememberedValue()
                if (changed || onClose === Composer.Empty) {
                    onClose = ActionThunk(15, listener, request)
                    composer.updateRememberedValue(onClose)
                }
                PaywallScreen(request, callbacks, onClose as () -> Unit, composer, 0)
            }

            else -> {
                // Every kind outside 0–10 lands here. p1 is a slot index, and p2 is tested against
                // its runtime type in order, so the first matching branch wins.
                val manager = target as es.e_2
                val writer = arg as z0.f2_2
                val slotIndex = p1 as Int
                when {
                    p2 is z0.k_2 -> {
                        (manager.h as b1.e_2).b(p2)
                    }
                    p2 is z0.y1_2 -> {
                        // A z0.y1_2 whose a is a z0.p_2 is skipped, as is any p2 matching none of
                        // the three types.
                        if (p2.a !is z0.p_2) {
                            // z0.t_2.f runs with writer and slotIndex before manager.d receives
                            // p2.
                            z0.t_2.f(writer, slotIndex, p2)

                            manager.d(p2)
                        }

                    }
                    p2 is z0.t1_2 -> {
                        z0.t_2.f(writer, slotIndex, p2)

                        p2.d()

                    }
                }
            }
        }
        // Every path that does not skip ends here, so callers always get Unit.
        return Unit
    }

}
