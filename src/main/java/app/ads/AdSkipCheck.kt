/*
 * AdUtils as its callers write it (AdUtils.x), outside the real-GMA ad family (AdUtils.kt stays
 * pending): shouldSkipAds is that file's rule (premium, no network, or the slot turned off) on the
 * ad library's helpers.
 */
package app.ads

import android.content.Context
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.isPremium

object AdUtils {
    fun shouldSkipAds(context: Context, config: AdConfig): Boolean =
        context.isPremium() || !context.isOnline() || !config.isAdShow
}
