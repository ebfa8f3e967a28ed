/*
 * Places a ready banner view into a caller's container and records each showing through an
 * analytics tracker. The tracker is built lazily by DeferredTask id 0 from mAdConfigManager's
 * name, so mAdConfigManager must be set before getAnalyticsTracker or showBannerIn first reaches
 * it.
 */
package app.ads

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

class BannerAdLoader(val context: Application) {

    private val TAG = "BannerAdsLoaderX"
    var adLoadedData: MutableLiveData<Any?>? = null
    var adFailedData: MutableLiveData<Any?>? = null
    var adClickedData: MutableLiveData<Any?>? = null
    var adImpressionData: MutableLiveData<Any?>? = null

    private lateinit var adConfig: AdConfig
    lateinit var mAdConfigManager: AdConfigManager
    private var bannerAdView: AdView? = null
    private var isAdLoaded = false
    private var isAdFailed = false
    private var adSize: AdSize? = null

    /**
     * lazy runs DeferredTask id 0 once, on the first read of value, and keeps the result for later
     * reads.
     */
    private val analyticsTrackerLazy = lazy(DeferredTask(this, 0))


    fun getAnalyticsTracker() : AdAnalyticsTracker {
        // DeferredTask returns Any, so the tracker needs this cast.
        return analyticsTrackerLazy.value as AdAnalyticsTracker
    }


    fun showBannerIn(adContainer: FrameLayout?) {
        // adConfig must be set before this call. Nothing is shown when AdUtils says to skip ads or
        // while the banner is still loading.
        if (AdUtils.shouldSkipAds(context, adConfig) || (bannerAdView?.isLoading == true)) {
            return
        }

        // With no banner view, the container is left as it is and no show is tracked.
        bannerAdView?.let {

            val bannerLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            adContainer?.removeAllViews()
            // A view may have only one parent, and addView throws IllegalStateException otherwise,
            // so the banner is detached from any earlier container first.
            bannerAdView?.let { bav ->
                if (bav.parent != null) {
                    (bav.parent as? ViewGroup)?.removeView(bav)
                }
            }
            adContainer?.addView(this@BannerAdLoader.bannerAdView, bannerLayoutParams)

            adContainer?.visibility = View.VISIBLE
            getAnalyticsTracker().trackAdShow()
        }
    }
}
