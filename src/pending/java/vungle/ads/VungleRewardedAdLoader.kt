/*
 * Implements VungleInitListener for a rewarded request. On success it creates a RewardedAd with
 * the given AdConfig, makes the adapter its listener, sets a non-empty user id and loads the
 * markup. On failure it logs and forwards the error to the adapter's listener.
 */
package vungle.ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import vungleinit.VungleInitListener

class VungleRewardedAdLoader(
    private val loader: VungleRewardedAdapter,
    private val context: Context,
    private val placementId: String,
    private val bannerView: AdConfig,
    private val userId: String,
    private val adMarkup: String
) : VungleInitListener {

    override fun onInitializeSuccess() {
        loader.rewardedAd = RewardedAd(context, placementId, bannerView)
        loader.rewardedAd.adListener = loader
        if (!TextUtils.isEmpty(userId)) {
            loader.rewardedAd.userId = userId
        }
        loader.rewardedAd.load(adMarkup)
    }

    override fun onInitializeFailed(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        loader.listener!!.onFailure(error)
    }
}
