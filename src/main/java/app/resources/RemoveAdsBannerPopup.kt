/*
 * Shows the remove-ads dialog built from a banner config key, unless the plan is known not to be a
 * live product.
 */
package app.resources

import app.billing3.FragmentUtils
import app.billing3.PerfTracer
import kotlinx.coroutines.CoroutineScope
import popup.RemoveAdsPopupDialog
import androidx.appcompat.app.AppCompatActivity

/** Banner Remove Ads popup. */
internal class RemoveAdsBannerPopup(
    private val activity: AppCompatActivity,
    private val configKey: String,
    private val planId: String?,
    private val compareId: String?,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Only an explicit false blocks; null (unknown, or no plan id to check) lets the popup
        // through.
        val isLiveProduct = planId?.let { IapSdk.liveProductExists(it, compareId) }
        // A blocked popup only traces the config key. Unlike the surface variant, there is no
        // callback.
        if (isLiveProduct == false) {
            PerfTracer.end("REMOVE_ADS_BANNER_CONFIG_BLOCKED (planId not a live product) — configKey=%s", configKey)
            return
        }
        // An unsafe fragment state or another visible popup drops the request silently.
        if (!FragmentUtils.isSafeToCommitFragments(activity)) return
        val fm = activity.supportFragmentManager
        if (IapSdk.isAnyPopupShowing(fm)) return
        RemoveAdsPopupDialog.newInstanceFromBannerConfig(configKey)
            .show(fm, "remove_ads_banner_experience")
    }
}
