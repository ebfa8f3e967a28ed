/*
 * Shows the banner discount dialog for a config key, but only after the SDK's discount check
 * confirms a discount for the product pair. A negative answer passes the current product id to
 * onBlocked. After that, the fragment-state and visible-popup checks return silently.
 */
package app.resources

import app.billing3.FragmentUtils
import app.billing3.PerfTracer
import app.billing9.SuspendStringPairFunction
import app.di.SingletonHolder
import kotlinx.coroutines.CoroutineScope
import popup.DiscountPopupDialog
import registry.NodeTree
import androidx.appcompat.app.AppCompatActivity as ActivityBase

/**
 * Banner discount popup, shown only when the SDK confirms a discount.
 */
internal class DiscountBannerPopup(
    private val activity: ActivityBase,
    private val currentProductId: String?,
    private val compareToProductId: String?,
    private val onBlocked: ((String?) -> Unit)?,
    private val configKey: String,
) {
    /**
     * Unlike the pending popups, a blank or null product id is not answered by the catalog. The
     * SDK check always runs, so the SDK must be built first or this throws.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Ask the SDK's discount check.
        val sdkApp = SingletonHolder.sdkApp
            ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
        val hasDiscountFor = (sdkApp.tree as NodeTree).root
            .get(SuspendStringPairFunction::class, null, null) as SuspendStringPairFunction
        val hasDiscount: Boolean = hasDiscountFor.invoke(currentProductId, compareToProductId)
        PerfTracer.node(
            "showDiscountPopup[configKey=%s]: hasDiscount(%s, compareId=%s)=%s",
            configKey, currentProductId, compareToProductId ?: "none", hasDiscount
        )
        if (!hasDiscount) {
            PerfTracer.end("BANNER_POPUP_BLOCKED (no billing discount) — configKey=%s", configKey)
            onBlocked?.invoke(currentProductId)
            return
        }
        if (!FragmentUtils.isSafeToCommitFragments(activity)) {
            return
        }
        val fm = activity.supportFragmentManager
        if (IapSdk.isAnyPopupShowing(fm)) return
        // The dialog is built from the config key alone, not from the product ids.
        DiscountPopupDialog.newInstanceFromBanner(configKey)
            .show(activity.supportFragmentManager, "discount_popup_banner")
    }
}
