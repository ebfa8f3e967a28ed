/*
 * Turns a no-argument callback into a one-argument function. Kinds 15 and 17 first cast the
 * payload to InterstitialAd or RewardedAd, kinds 0..25 skip a null callback, and any other kind
 * requires a callback to be present.
 */
package app.ads

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

class CallbackAction(
    private val callback: (() -> Unit)?,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(payload: Any?) {
        when (kind) {
            15 -> {
                (payload as InterstitialAd)
                callback?.invoke()
            }

            17 -> {
                (payload as RewardedAd)
                callback?.invoke()
            }

            in 0..25 -> callback?.invoke()

            // Any other kind expects a callback to be present
            else -> callback!!.invoke()
        }
    }
}
