/*
 * Shows a remove-ads purchase sheet of the given popup type for a banner source. If the plan is
 * known not to be a live product, the sheet is not shown and onBlocked receives the plan id.
 */
package app.resources

import app.billing3.FragmentUtils
import app.billing3.PerfTracer
import app.paywall6.RemoveAdsBannerSource
import kotlinx.coroutines.CoroutineScope
import popup.PurchaseSheetFragment
import androidx.appcompat.app.AppCompatActivity as ActivityBase

internal class RemoveAdsSurfacePopup(
    private val activity: ActivityBase,
    private val configKey: String,
    private val planId: String?,
    private val compareId: String?,
    private val source: RemoveAdsBannerSource,
    private val popupType: String,
    private val onBlocked: ((String?) -> Unit)?,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Only an explicit false blocks; null (unknown) lets the popup through.
        val isLiveProduct = IapSdk.liveProductExists(planId, compareId)
        if (isLiveProduct == false) {
            PerfTracer.end(
                "REMOVE_ADS_SURFACE_BLOCKED (planId not a live product) — configKey=%s",
                configKey
            )
            onBlocked?.invoke(planId)
            return
        }
        // Unlike the pending popups, nothing is cleared or recorded here. An unsafe fragment state
        // or another visible popup simply drops the request.
        if (!FragmentUtils.isSafeToCommitFragments(activity)) return
        val fm = activity.supportFragmentManager
        if (IapSdk.isAnyPopupShowing(fm)) return
        PurchaseSheetFragment.newInstance(
            popupType = popupType,
            variantSource = source,
        ).show(fm, "discount_remove_ads_popup")
    }
}
