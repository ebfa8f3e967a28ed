/*
 * Keeps one app-open ad for the whole application. loadAppOpenAd stores the config manager and
 * LiveData callbacks, fetches the remote config, registers for activity and process lifecycle
 * events, and starts a first load. When the app returns to the foreground, the process observer
 * calls showAdIfAvailable, which either loads a fresh ad or shows the cached one over the last
 * started activity. showAd attaches full-screen callbacks that clear the cached ad and request the
 * next one, and shows the ad through a loading dialog. loadAppOpenAd must run before any other
 * member, because adConfig and adConfigManager are lateinit.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import androidx.appcompat.app.AppCompatActivity as ActivityBase
import java.util.Date

class AppOpenAdX(var application: Application) : Application.ActivityLifecycleCallbacks {
    private lateinit var adConfig: AdConfig
    private lateinit var adConfigManager: AdConfigManager
    /**
     * The cached ad. It is set to null after it shows, after it fails to show, and in onDestroy.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * True from the moment showAd opens the loading dialog until the ad is dismissed or fails to
     * show. While true, showAdIfAvailable denies requests and onActivityStarted keeps
     * currentActivity unchanged.
     */
    var isShowingAd = false
    private var isLoadingAd = false
    /**
     * Epoch milliseconds of the last successful load, and 0 before any load succeeds.
     */
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null
    private val TAG = "AppOpenAdX"

    /**
     * Lazy, so adConfigManager is first read on use, after loadAppOpenAd has set it.
     */
    val adAnalyticsTracker: AdAnalyticsTracker by lazy { AdAnalyticsTracker(adConfigManager.name()) }

    var isAdShow = true
    var onAdLoaded: MutableLiveData<Unit>? = null
    var onAdLoadFailed: MutableLiveData<String>? = null
    var onAdRequestDenied: MutableLiveData<Unit>? = null
    var loadingDialog: Dialog? = null

    private fun getAppOpenKey(context: Context): String {
        return getAdId(context, adConfig.adId)
    }

    private val defaultLifecycleObserver = AppOpenAdXLifecycleObserver(this)

    /**
     * A cached ad counts as available only for four hours after it loaded. An older ad is treated
     * as absent, so showAdIfAvailable and loadAd both request a new one.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    /**
     * The checks run in order: the config flag, no ad on screen, not premium, online, and
     * checkInterAdShow false. If they pass and no fresh ad is cached, the call only loads, and the
     * ad appears on a later call with isRequestAd true. If any check fails, onAdRequestDenied
     * fires.
     */
    internal fun showAdIfAvailable(isRequestAd: Boolean = false) {
        if (adConfig.isAdShow && !isShowingAd && !application.isPremium() && application.isOnline() && !application.checkInterAdShow()) {
            if (!isAdAvailable()) {
                loadAd()
            } else {
                if (isRequestAd) showAd(currentActivity)
            }
        } else {
            onAdRequestDenied?.value = Unit
            "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad request denied".printIt()
        }
    }

    /**
     * Example: for an ad loaded 3.5 hours ago, the difference is 12,600,000 ms. That is below
     * 3,600,000 * 4 = 14,400,000, so the result is true. The Int constant is widened to Long by
     * the multiplication.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun loadAd() {
        // Keeps at most one request in flight. Both load callbacks reset isLoadingAd.
        if (isLoadingAd || isAdAvailable()) {
            return
        }
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        try {
            "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad load request".printIt(TAG)
            application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_request")
            adAnalyticsTracker.trackAdRequest()
            AppOpenAd.load(
                application,
                getAppOpenKey(application),
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad loaded".printIt(TAG)
                        application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_loaded")
                        appOpenAd = ad
                        isLoadingAd = false
                        // Freshness in isAdAvailable is measured from this moment.
                        loadTime = Date().time
                        onAdLoaded?.value = Unit
                        adAnalyticsTracker.trackAdLoaded()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        "${adConfigManager.name()}_${adConfigManager.adConfig.adType}_error_${loadAdError.message}".printIt(TAG)
                        application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_error")
                        isLoadingAd = false
                        // Closes any loading dialog that was waiting for this ad.
                        loadingDialog?.dismissSafely()
                        onAdLoadFailed?.value = loadAdError.message
                        adAnalyticsTracker.trackAdLoadFailed()
                    }
                })
        } catch (e: Exception) {
            isLoadingAd = false
        }
    }

    fun loadAppOpenAd(
        adConfigManager: AdConfigManager,
        onAdLoaded: MutableLiveData<Unit>? = null,
        onAdLoadFailed: MutableLiveData<String>? = null,
        onAdRequestDenied: MutableLiveData<Unit>? = null
    ) {
        this.adConfigManager = adConfigManager
        this.onAdLoaded = onAdLoaded; this.onAdLoadFailed = onAdLoadFailed
        this.onAdRequestDenied = onAdRequestDenied
        // The remote config replaces the local one, and its isAdShow gates every later show.
        adConfig = adConfigManager.adConfig.fetchAdConfigFromRemote(adConfigManager.name())
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)
        // Called without isRequestAd, so at this point it can only load, never show.
        showAdIfAvailable()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen, activity starts leave the stored activity unchanged.
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    /**
     * Any destroyed activity clears both references, not just the current one. showAdIfAvailable
     * then passes null to showAd until another activity starts.
     */
    override fun onActivityDestroyed(activity: Activity) {
        loadingDialog = null
        currentActivity = null
    }

    /**
     * Drops the ad and detaches both lifecycle hooks. A later loadAppOpenAd attaches them again.
     */
    fun onDestroy() {
        appOpenAd = null; currentActivity = null

        application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(defaultLifecycleObserver)
    }

    fun showAd(
        activity: Activity?,
        onAdShow: MutableLiveData<Unit>? = null,
        onAdClose: MutableLiveData<Unit>? = null,
        onAdImpression: MutableLiveData<Unit>? = null,
        onAdClicked: MutableLiveData<Unit>? = null,
        onAdDone: MutableLiveData<Unit>? = null
    ) {
        // On a blocked activity, onAdDone fires at once and nothing is shown.
        if (activity != null && AdsManagerX.isAppOpenBlockedOn().invoke(activity)) {
            "app-open ad blocked on ${activity::class.java.simpleName}".printIt("AppOpenBlock")
            onAdDone?.value = Unit
            return
        }

        // A visible loading dialog means a show is already under way, so the existing callbacks
        // are left in place.
        loadingDialog?.let {
            if (it.isShowing) return
        }

        // The callbacks capture this call's LiveData and are attached only if an ad is cached.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad Close".printIt(TAG)
                application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_close")
                loadingDialog?.dismissSafely()
                onAdClose?.value = Unit
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Drops the failed ad and starts loading a replacement before the dialog closes.
                appOpenAd = null
                isShowingAd = false
                adError.message.printIt()
                loadAd()
                loadingDialog?.dismissSafely()
                "${adConfigManager.name()}_${adConfigManager.adConfig.adType}_show_error_${adError.message}".printIt(TAG)
                application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_error")
                adAnalyticsTracker.trackAdShowFailed()
            }

            override fun onAdShowedFullScreenContent() {
                // An app-open ad shows only once, so the reference is cleared and the next load
                // starts while this ad is on screen.
                appOpenAd = null
                loadAd()
                onAdShow?.value = Unit
                "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad show".printIt(TAG)
                application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_show")
                adAnalyticsTracker.trackAdShow()
            }

            override fun onAdImpression() {
                "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad impression".printIt(TAG)
                application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_impression")
                onAdImpression?.value = Unit
                adAnalyticsTracker.trackAdImpression()
            }

            override fun onAdClicked() {
                "${adConfigManager.name()}_${adConfigManager.adConfig.adType} Ad clicked".printIt(TAG)
                application.sendLogs("${adConfigManager.name()}_${adConfigManager.adConfig.adType}_clicked")
                onAdClicked?.value = Unit
                adAnalyticsTracker.trackAdClicked()
            }
        }

        activity?.let {
            // Only an ActivityBase gets the ad. isShowingAd is set before the dialog appears, so a
            // concurrent showAdIfAvailable is denied. The show callback reads appOpenAd again when
            // it runs, because the ad may have been cleared in the meantime, and fires onAdDone if
            // the ad is gone.
            if (it is ActivityBase) {
                isShowingAd = true
                val isAppOpenAvailable = isAdAvailable()
                loadingDialog = adConfig.showLoadingBeforeAd(isAppOpenAvailable, it, adConfig.fullScreenAdLoadingLayout, {
                    val ad = appOpenAd
                    if (ad != null) {
                        ad.show(it)
                    } else {
                        isShowingAd = false
                        onAdDone?.value = Unit
                    }
                })
            } else {
                // For any other activity type, done is reported without showing anything.
                onAdDone?.value = Unit
            }
        }

    }

}
