/*
 * Fragment-hosted counterpart of the Activity discount popup. It checks the discount again, clears
 * the pending popup when there is none, and otherwise shows the purchase sheet through the host
 * activity's fragment manager. It returns early for a finishing activity, saved state, a lifecycle
 * below RESUMED or another visible popup, and each of these leaves the pending popup in place. The
 * result listener is bound to the fragment's view lifecycle, so callbacks stop when that view is
 * destroyed, even while the activity lives on.
 */
package app.resources

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.billing3.DiscountPromptManager
import app.billing3.PerfTracer
import app.billing9.SuspendStringPairFunction
import app.di.SingletonHolder
import app.iap.BillingCatalog
import app.paywall6.PaywallResult
import app.paywall6.PaywallSurface
import kotlinx.coroutines.CoroutineScope
import popup.PurchaseSheetFragment
import registry.NodeTree
import androidx.appcompat.app.AppCompatActivity as ActivityBase

/**
 * Fragment variant of [PendingDiscountActivityPopup]. Uses the activity's fragment manager and the
 * fragment's viewLifecycleOwner for the result listener.
 */
internal class PendingDiscountFragmentPopup(
    private val fragment: Fragment,
    private val activity: ActivityBase,
    private val onNoDiscount: (() -> Unit)?,
    private val onPopupDismiss: (() -> Unit)?,
    private val onPopupResult: ((PaywallResult) -> Unit)?,
    private val paywallSurface: PaywallSurface,
    private val currentProductId: String?,
    private val compareToProductId: String?,
) {
    /**
     * Must run while the fragment has a view. Reading viewLifecycleOwner without one throws, and
     * that read happens only after the pending popup has already been cleared.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Without a product id the catalog answers directly; otherwise the SDK's discount check is asked.
        val hasDiscount: Boolean = if (currentProductId.isNullOrBlank()) {
            BillingCatalog.hasDiscountFor(currentProductId, compareToProductId)
        } else {
            val sdkApp = SingletonHolder.sdkApp
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            val hasDiscountFor = (sdkApp.tree as NodeTree).root
                .get(SuspendStringPairFunction::class, null, null) as SuspendStringPairFunction
            hasDiscountFor.invoke(currentProductId, compareToProductId)
        }
        PerfTracer.node(
            "checkAndShowPendingDiscountPopup[%s]: hasDiscount(%s, compareId=%s)=%s",
            paywallSurface, currentProductId, compareToProductId ?: "none", hasDiscount
        )
        if (!hasDiscount) {
            PerfTracer.end("POPUP_CLEARED (no billing discount at display time)")
            IapSdk.clearPendingDiscountPopup()
            onNoDiscount?.invoke()
            return
        }

        if (activity.isFinishing || activity.isDestroyed) return
        val fm = activity.supportFragmentManager
        // Saved state and a lifecycle below RESUMED share one check and one trace message, and
        // both keep the popup pending.
        if (fm.isStateSaved || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            PerfTracer.node("checkAndShowPendingDiscountPopup[%s]: not resumed / state saved → skip (pending kept)", paywallSurface)
            return
        }
        // If another popup appeared while checking, skip this one and keep it pending.
        if (IapSdk.isAnyPopupShowing(fm)) {
            PerfTracer.end("POPUP_CLEARED (another popup started while checking)")
            return
        }

        // From here on the popup is consumed: the pending state is cleared and the showing is
        // recorded for this surface before the sheet is committed.
        IapSdk.clearPendingDiscountPopup()
        DiscountPromptManager(activity).recordDiscountPopupShown(paywallSurface)
        if (onPopupDismiss != null || onPopupResult != null || onNoDiscount != null) {
            fm.setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", fragment.viewLifecycleOwner) { _, bundle ->
                when (bundle.getString(IapSdk.BUNDLE_KEY_POPUP_RESULT)) {
                    // A no-discount result from the sheet goes only to onNoDiscount. Every other
                    // result calls onPopupDismiss, then onPopupResult when the payload is a
                    // PaywallResult.
                    IapSdk.RESULT_POPUP_NO_DISCOUNT -> onNoDiscount?.invoke()
                    else -> {
                        onPopupDismiss?.invoke()
                        @Suppress("DEPRECATION")
                        (bundle.getSerializable(IapSdk.BUNDLE_KEY_POPUP_RESULT_PAYLOAD) as? PaywallResult)?.let { onPopupResult?.invoke(it) }
                    }
                }
            }
        }
        PerfTracer.end("POPUP_SHOWN")
        PurchaseSheetFragment.newInstance("discount", paywallSurface).show(fm, "discount_popup")
    }
}
