/*
 * Stand-in for com.hm.admanagerx.AdsManagerX of the private ad library com.hm.admanagerx, which
 * can't be had. Written from its callers: no ad ever loads, so every "is loaded" answers false,
 * every load reports its failure, and every show calls the one callback that lets the caller's
 * flow go on (posted on the main looper).
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdsManagerX {

    private const val NO_AD = "no ad: ads are not available in this build"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var blockedOn: (Activity) -> Any? = { false }

    /** True for an activity over which no app-open ad may show. */
    val isAppOpenBlockedOn: (Activity) -> Boolean
        get() = { activity -> blockedOn(activity) == true }

    val isShowingFullscreenAd: Boolean
        get() = false

    val isInterAdLoading: Boolean
        get() = false

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    fun init(application: Application, startAds: Boolean, onInitialized: (() -> Any?)? = null) {
        if (onInitialized != null) post { onInitialized() }
    }

    fun setAppOpenBlockedOn(blockedOn: (Activity) -> Any?) {
        this.blockedOn = blockedOn
    }

    /** Fetches remote config and then tells whether new values came in (never, here: defaults stay). */
    fun loadFirebaseRemoteConfig(onResult: ((Boolean) -> Any?)? = null) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
            onResult?.invoke(task.isSuccessful && task.result == true)
        }
    }

    fun loadInterAd(
        owner: LifecycleOwner,
        adConfig: AdConfigManager,
        onAdLoaded: (() -> Any?)? = null,
        onAdFailedToLoad: ((String) -> Any?)? = null,
    ) {
        if (onAdFailedToLoad != null) post { onAdFailedToLoad(NO_AD) }
    }

    fun isInterAdLoaded(adConfig: AdConfigManager): Boolean = false

    /**
     * No interstitial is loaded, so none shows: the caller's next step runs instead, taken from
     * the first callback given of next action, failure callbacks, destroy, success and closed.
     */
    fun showInterAd(
        activity: Activity,
        adConfig: AdConfigManager,
        onAdClosed: (() -> Any?)? = null,
        onAdFailedToLoad: (() -> Any?)? = null,
        adFailedCallback: (() -> Any?)? = null,
        success: (() -> Any?)? = null,
        destroy: (() -> Any?)? = null,
        doOnAdDismissWhileInFail: (() -> Any?)? = null,
        onNextAction: (() -> Any?)? = null,
    ) {
        val next = onNextAction ?: adFailedCallback ?: doOnAdDismissWhileInFail ?: onAdFailedToLoad
            ?: destroy ?: success ?: onAdClosed
        if (next != null) post { next() }
    }

    fun loadNativeAd(
        context: LifecycleOwner,
        nativeConfig: AdConfigManager,
        viewGroup: FrameLayout? = null,
        onAdLoaded: (() -> Any?)? = null,
        onLoadedEnd: ((String) -> Any?)? = null,
        adState: (() -> Any?)? = null,
        adLoader: (() -> Any?)? = null,
        actionCallback: (() -> Any?)? = null,
    ) {
        post {
            onLoadedEnd?.invoke(NO_AD)
            adLoader?.invoke()
        }
    }

    fun isNativeAdLoaded(nativeConfig: AdConfigManager): Boolean = false

    /** Shows a loaded native ad in the container; none is ever loaded, so the container is left as it is. */
    fun showNativeAd(nativeConfig: AdConfigManager, viewGroup: FrameLayout?) {
    }

    fun loadAppOpenAd(
        context: LifecycleOwner,
        mediaConfig: AdConfigManager,
        onAdLoaded: (() -> Any?)? = null,
        onAdLoadFailed: ((String) -> Any?)? = null,
        onAdClosedOrFailed: (() -> Any?)? = null,
    ) {
        if (onAdLoadFailed != null) post { onAdLoadFailed(NO_AD) }
    }

    fun isOpenAdLoaded(mediaConfig: AdConfigManager): Boolean = false

    fun showAppOpenAd(
        activity: Activity,
        mediaConfig: AdConfigManager,
        onAdClosed: (() -> Any?)? = null,
        onAdFailed: (() -> Any?)? = null,
        onAdShownSuccess: (() -> Any?)? = null,
    ) {
        if (onAdFailed != null) post { onAdFailed() }
    }

    /** Nothing is ever loaded, so there is nothing to destroy. */
    fun destroyAllAds() {
    }
}
