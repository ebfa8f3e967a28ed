/*
 * AdUtils as its callers write it (AdUtils.x): the helpers of AdUtils.kt beside this file.
 */
package app.ads

import android.content.Context
import com.hm.admanagerx.AdConfig

object AdUtils {
    fun shouldSkipAds(context: Context, config: AdConfig): Boolean = context.shouldSkipAds(config)
}
