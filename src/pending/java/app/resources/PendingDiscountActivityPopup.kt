/*
 * Decides, at the moment an Activity can show it, whether a pending discount popup should appear,
 * and shows it as a purchase sheet. The discount is checked again first; if there is none, the
 * pending popup is cleared and onNoDiscount runs. Lifecycle checks and a check for other popups
 * may then return early, which leaves the popup pending for a later call. Only after every check
 * passes is the pending state cleared, the showing recorded against the surface, an optional
 * result listener registered and the sheet committed.
 */
package app.resources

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
 * Displays a pending discount popup in an Activity (dialog style).
 * The discount is checked again at display time; without a discount the pending popup is cleared.
 */
internal class PendingDiscountActivityPopup(
    private val activity: ActivityBase,
    private val onNoDiscount: (() -> Unit)?,
    private val onPopupDismiss: (() -> Unit)?,
    private val onPopupResult: ((PaywallResult) -> Unit)?,
    private val paywallSurface: PaywallSurface,
    private val currentProductId: String?,
    private val compareToProductId: String?,
) {
    /**
     * Re-checks the discount and shows the pending popup once when the activity is resumed.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Without a product id the catalog answers directly; otherwise the SDK's discount check is asked.
        val hasDiscount: Boolean = if (currentProductId.isNullOrBlank()) {
            BillingCatalog.hasDiscountFor(currentProductId, compareToProductId)
        } else {
            // This throws if the SDK singleton has not been built. The discount check is looked up
            // by type from the root of its node tree.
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

        // A finishing or destroyed activity returns silently, with no trace and without clearing
        // the pending popup.
        if (activity.isFinishing || activity.isDestroyed) return
        val fm = activity.supportFragmentManager
        // Showing a dialog fragment after state is saved would throw, so the call stops here and
        // the popup stays pending.
        if (fm.isStateSaved) {
            PerfTracer.node("checkAndShowPendingDiscountPopup[%s]: not resumed / state saved → skip (pending kept)", paywallSurface)
            return
        }
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            PerfTracer.node("checkAndShowPendingDiscountPopup[%s]: not resumed / state saved → skip (pending kept)", paywallSurface)
            return
        }
        // If another popup appeared while checking, skip this one and keep it pending.
        if (IapSdk.isAnyPopupShowing(fm)) {
            PerfTracer.end("POPUP_CLEARED (another popup started while checking)")
            return
        }

        // Clearing and recording happen only on this path, after every early return, so a call
        // that is skipped consumes nothing.
        IapSdk.clearPendingDiscountPopup()
        DiscountPromptManager(activity).recordDiscountPopupShown(paywallSurface)
        // The listener is registered only when at least one callback exists. It is keyed by its
        // request key and tied to the activity's lifecycle, so a later registration replaces it
        // and it is dropped when the activity is destroyed.
        if (onPopupDismiss != null || onPopupResult != null || onNoDiscount != null) {
            fm.setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", activity) { _, bundle ->
                when (bundle.getString(IapSdk.BUNDLE_KEY_POPUP_RESULT)) {
                    IapSdk.RESULT_POPUP_NO_DISCOUNT -> onNoDiscount?.invoke()
                    else -> {
                        // Any other result, including a missing one, counts as a dismissal. The
                        // payload is passed on only if it deserializes as a PaywallResult.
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
