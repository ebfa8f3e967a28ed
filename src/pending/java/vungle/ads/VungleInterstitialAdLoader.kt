/*
 * Implements VungleInitListener for the interstitial adapter. On success it stores a Vungle
 * NativeAd on the adapter with the ad-options position, makes the adapter its listener, creates a
 * NativeAdHelper, adds a non-empty watermark and loads the adapter's markup. On failure it logs at
 * debug level and reports the error to the adapter's listener.
 */
package vungle.ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.NativeAd
import nativeads.NativeAdHelper
import vungleinit.VungleInitListener

class VungleInterstitialAdLoader(
    private val loader: VungleInterstitialAdapter,
    private val context: Context,
    private val placementId: String,
    private val adOptionsPosition: Int,
    private val watermark: String
) : VungleInitListener {

    override fun onInitializeSuccess() {
        loader.interstitialAd = NativeAd(context, placementId)
        loader.interstitialAd.adOptionsPosition = adOptionsPosition

        loader.interstitialAd.adListener = loader
        loader.helper = NativeAdHelper(context)

        if (!TextUtils.isEmpty(watermark)) {
            loader.interstitialAd.adConfig.watermark = watermark
        }
        // Load an ad.
        loader.interstitialAd.load(loader.adMarkup)
    }

    override fun onInitializeFailed(error: AdError) {
        Log.d(VungleMediationAdapter.TAG, error.toString())
        loader.listener!!.onFailure(error)
    }
}
