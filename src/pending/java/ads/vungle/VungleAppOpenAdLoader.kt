/*
 * Serves as the Vungle initialization listener for one app open ad request. On success it builds
 * an AdConfig, creates and wires the ad, and starts the load; on error it reports failure to the
 * GMA load callback.
 */
package ads.vungle

import ads.vungle.initialization.VungleInitializationListener
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.AdConfig
import com.vungle.ads.d0_2

/**
 * Loads the App Open Ad once the Vungle SDK has initialized.
 *
 * @param callback [VungleAppOpenAd] to notify GMA of the ad load
 *     state.
 * @param extras Network extras from GMA.
 * @param context The context associated with this ad.
 * @param placementId Vungle placement id to be loaded in this ad.
 */
class VungleAppOpenAdLoader(
    private val callback: VungleAppOpenAd,
    private val extras: Bundle,
    private val context: Context,
    private val placementId: String?
): VungleInitializationListener {
    override fun onAdError(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        // The error is forwarded unchanged, so GMA sees the same AdError that was logged.
        callback.mediationAdLoadCallback.onFailure(error)
    }

    override fun onInitializeSuccess() {
        val configuration = callback.mediationAppOpenAdConfiguration
        val config = AdConfig()

        // Orientation is set only when the key exists; Bundle.getInt returns the default when the
        // stored value is not an int.
        if (extras.containsKey("adOrientation")) {
            config.setAdOrientation(
                extras
                    .getInt("adOrientation", 2)
            )
        }

        // The callback adjusts the config before the ad is created, because the config is passed
        // into the constructor.
        callback.applyAdConfig(config, configuration)
        // placementId must be non-null here; a null throws from this callback instead of being
        // reported through onFailure.
        val ad = d0_2(
            context,
            placementId!!,
            config,
        )
        callback.appOpenAd = ad
        // The listener is attached before load is called, so events raised during loading reach
        // the callback.
        ad.adListener = callback
        // callback.appOpenAd is the ad created above, loaded with markup taken from the same
        // configuration.
        callback.appOpenAd.load(callback.getAdMarkup(configuration))
    }
}
