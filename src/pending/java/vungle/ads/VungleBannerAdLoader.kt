/*
 * Implements VungleInitListener for a banner request. On success it builds a RelativeLayout
 * container on the owning adapter, sized from the requested AdSize, then creates a
 * VungleBannerView that reports to the owner, centres it in the container and loads the markup. On
 * failure it logs and hands the error to the owner's listener.
 */
package vungle.ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.RelativeLayout
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import kotlin.math.roundToInt
import vungleinit.VungleInitListener

class VungleBannerAdLoader(
    private val owner: VungleBannerAdapter,
    private val context: Context,
    private val placementId: String,
    private val adSize: AdSize,
    private val bannerSize: VungleAdSize,
    private val adMarkup: String,
    private val watermark: String
) : VungleInitListener {

    override fun onInitializeSuccess() {
        owner.bannerContainer = RelativeLayout(context);
        val width = adSize.getWidthInPixels(context)
        // A height of zero or less falls back to the Vungle size in dp times screen density; for
        // example, 50 dp at density 2.75 gives 137.5, which rounds to 138 px.
        val height = adSize.getHeightInPixels(context).takeIf { it > 0 }
            ?: (bannerSize.height * context.resources.displayMetrics.density).roundToInt()
        val layoutParams = RelativeLayout.LayoutParams(width, height);
        owner.bannerContainer.layoutParams = layoutParams;
        owner.bannerAd = VungleBannerView(context, placementId, bannerSize)
        owner.bannerAd.adListener = owner;
        if (!TextUtils.isEmpty(watermark)) {
            owner.bannerAd.adConfig.watermark = watermark
        }
        val child = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        child.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        child.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        owner.bannerContainer.addView(owner.bannerAd, child)
        // The listener and watermark are set before load, so load callbacks reach the owner and
        // the config already carries the watermark.
        owner.bannerAd.load(adMarkup)
    }

    override fun onInitializeFailed(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        owner.listener!!.onFailure(error)
    }
}
