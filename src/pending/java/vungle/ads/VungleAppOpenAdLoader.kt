/*
 * Overrides the two hooks VungleAdLoaderBase leaves open for app-open ads. One reads the bid
 * response from the app-open configuration, and the other copies the configuration's watermark
 * into the Vungle AdConfig.
 */
package vungle.ads

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import vunglebase.VungleAdLoaderBase
import vungleinit.VungleAdCallback

class VungleAppOpenAdLoader(
    configuration: MediationAppOpenAdConfiguration,
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    adCallBack: VungleAdCallback
) : VungleAdLoaderBase<MediationAppOpenAd, MediationAppOpenAdCallback>(
    configuration,
    callback,
    adCallBack
) {

    override fun getBidResponse(configuration: MediationAppOpenAdConfiguration): String {
        return configuration.bidResponse
    }

    override fun applyWatermark(ad: AdConfig, configuration: MediationAppOpenAdConfiguration) {
        // takeIf turns an empty watermark into null, so setWatermark is skipped and the AdConfig
        // keeps whatever watermark it already had.
        configuration.watermark.takeIf { it.isNotEmpty() }?.let {
            ad.setWatermark(it)
        }
    }
}
