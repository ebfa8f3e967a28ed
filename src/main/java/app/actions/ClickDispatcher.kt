/*
 * Routes clicks from many screens through one View.OnClickListener: the integer kind fixed at
 * construction picks a branch of onClick, which casts target and payload to the types that branch
 * expects and acts on them. Most branches start purchases from paywall or discount screens; others
 * dismiss dialogs, forward a click, report editor errors or run a selection action. Kind, target
 * and payload never change after construction, so different behaviour needs a new instance. A
 * wrong target or payload type throws ClassCastException only when the view is clicked, and a
 * mismatched function type fails only when it is invoked, since those casts are unchecked.
 */
package app.actions

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import app.ads.listing.AppState
import app.billing3.PaywallAnalytics
import app.breadcrumb2.BreadCrumbAdapter
import app.breadcrumb2.BreadCrumbViewHolder
import app.callbacks2.PurchaseCallback
import app.holder.ActionRunner
import app.inapp.InappExitUiModel
import billing.BannerState
import billing.PlanItem
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.lorvivo.editor.sdk.PdfEditorView
import dialog.SubscriptionExitUiModel
import logging.LoggerRegistry
import pdf.annotation.TextSelectionController
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity
import popup.DiscountFullScreenFragment
import popup.DiscountFullscreenBannerDialog
import text.StringUtils

/**
 * Shared click listener: [kind] selects the action, which runs on [target] with [payload].
 */
class ClickDispatcher(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    /** The full-screen discount screen's CTA (kind 2) for the state it was bound with. */
    constructor(fragment: DiscountFullScreenFragment, state: BannerState) : this(2, fragment, state)

    /**
     * Any kind outside 0 to 18, negatives included, reaches the final branch, which expects a
     * TextSelectionController target.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 is what PlanCardRenderer2 attaches to each card: target is the selection
            // callback and payload is that card's plan.
            0 -> (target as (PlanItem) -> Unit).invoke(payload as PlanItem)
            1 -> {
                val d = target as DiscountFullscreenBannerDialog
                val s = payload as BannerState
                val planId = s.planId
                val productType = s.productType
                // A null planId only logs and returns, so the tap shows no visible result in this
                // branch.
                if (planId == null) {
                    val logger = LoggerRegistry.logger
                    logger.tag("DiscountFSBannerDialog")
                    logger.info("onCtaClicked: planId is null \u2014 purchase aborted")
                } else {
                    val logger = LoggerRegistry.logger
                    logger.tag("DiscountFSBannerDialog")
                    logger.debug("onCtaClicked: planId=%s productType=%s", planId, productType)
                    val viewModel = d.purchaseViewModel
                    val activity = d.requireActivity()
                    // The callback gets the same planId and the dialog, so the result is handled
                    // for that plan on that dialog.
                    viewModel.purchase(activity, planId, productType, PurchaseCallback(2, planId, d))
                }
            }
            2 -> {
                val f = target as DiscountFullScreenFragment
                val s = payload as BannerState
                val planId = s.planId
                // Unlike kind 1, a null planId here does nothing and logs nothing; analytics are
                // tracked before the purchase call, so the click is counted even if the purchase
                // later fails.
                if (planId != null) {
                    PaywallAnalytics.trackDiscountScreenPurchaseClick(f.purchaseSource())
                    val viewModel = f.purchaseViewModel
                    val activity = f.requireActivity()
                    viewModel.purchase(
                        activity,
                        planId,
                        s.productType,
                        androidx.lifecycle.viewmodel.compose.TwoArgCallback(f, 1),
                    )
                }
            }
            3 -> {
                val view = target as PdfEditorView
                val render = payload as () -> Unit
                // Any exception from render is caught and passed to the editor view under
                // "annotation-failed" with its toString text, instead of escaping the click
                // handler.
                runCatching {
                    render.invoke()
                }.exceptionOrNull()?.let { error ->
                    view.notifyError("annotation-failed", error.toString())
                }
            }
            4 -> {
                val holder: BaseTransientBottomBar<*> = target as Snackbar
                (payload as View.OnClickListener).onClick(v)
                holder.dismiss()
            }
            6 -> {
                val d: Dialog = target as AlertDialog
                val a = payload as PDFSplitingActivity
                // The dialog is dismissed and both flags are cleared before onBackPressed runs;
                // the cast throws ClassCastException if the application object is not
                // MyApplication.
                d.dismiss()
                AppState.isRefreshing = false
                val application = a.application
                (application as MyApplication).isPaused = false
                a.onBackPressed()
            }
            7 -> {
                val d = target as InappExitUiModel
                val a = payload as ActionRunner
                // With the CTA disabled the click is a no-op.
                if (d.ctaEnabled) a.invoke()
            }
            8 -> {
                val d = target as SubscriptionExitUiModel
                val a = payload as ActionRunner
                if (d.ctaEnabled) a.invoke()
            }
            // Kinds 9 to 13 share one rule: the current selection wins over the payload, and a
            // purchase needs skeletons hidden plus a non-blank selection. With payload "p1" and
            // selection "p2", "p2" is launched; with no selection, productId becomes "p1" but the
            // inner check fails, so nothing launches.
            9 -> {
                val f = target as app.paywall4.PaywallFragment
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null && !f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            10 -> {
                val f = target as app.paywall4.PaywallFragment2
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null && !f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            11 -> {
                val f = target as app.paywall4.PaywallFragment3
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null && !f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            12 -> {
                val f = target as app.paywall4.TrialValuePropFragment
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null && !f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            13 -> {
                val f = target as app.legal.PaywallFragment
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null && !f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            // Same as kinds 9 to 13 except that there is no skeleton check, so a purchase can
            // launch while skeletons show.
            14 -> {
                val f = target as app.paywall5.HeroPlansPaywallFragment
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                if (productId != null) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            15 -> {
                val f = target as app.paywall5.PaywallFragment
                val productId = payload as String?
                if (!f.skeletonsShown) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(f.getSelectedProductId() ?: productId ?: "")
                    }
                }
            }
            16 -> {
                val f = target as app.paywall5.VariantFreeTrialFragment
                var productId = payload as String?
                productId = f.getSelectedProductId() ?: productId
                // This variant gates on plansLoading instead of skeletonsShown.
                if (productId != null && !f.plansLoading) {
                    val selected = f.getSelectedProductId()
                    if (selected != null && !StringUtils.isBlank(selected)) {
                        f.launchPurchase(productId)
                    }
                }
            }
            17 -> {
                val d = target as Dialog
                val a = payload as Activity
                // The dialog is closed before the back press so it is not left on top of the
                // closing activity.
                d.dismiss()
                a.onBackPressed()
            }
            18 -> {
                val a = target as BreadCrumbAdapter
                val h = payload as BreadCrumbViewHolder
                // v!! throws NullPointerException if onClick is called with a null view; the
                // position is read at click time, so it reflects where the holder sits now.
                a.listener?.onItemClicked(h.adapterPosition, v!!)
            }
            else -> {
                val c = target as TextSelectionController
                val a = payload as () -> Unit
                // The action runs only while text is selected and the selection is cleared
                // afterwards; with no selection the click does nothing.
                if (c.hasSelection()) {
                    a.invoke()
                    c.clearSelection()
                }
            }
        }
    }
}
