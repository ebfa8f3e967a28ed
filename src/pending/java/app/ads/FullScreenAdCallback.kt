/*
 * Routes Google Mobile Ads full-screen callbacks for shown, impression, click, dismissal and
 * failure to one of several ad handlers, chosen by the integer kind. For kinds 0 to 2, each
 * callback changes the manager's or loader's state directly: it clears ad and loadTime, toggles
 * isShowing and the AdStateStore flags, closes the dialog, posts Unit to the matching LiveData,
 * logs through adConfigManager and, for kinds 1 and 2, reports to tracker(). For any other kind,
 * it calls super and then forwards the event to the wrapped object's listener. The showed callback
 * also starts the next load when the config asks for it.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import adstate.AdStateStore
import mediation.BannerAdListener
import mediation.NativeAdListener
import adapters.InterstitialListener
import adapters.RewardedListener

/**
 * Each callback casts target to the type that kind selects, so a mismatched pair throws
 * ClassCastException on the first event. Any kind other than 0 to 5 falls to else and is cast to
 * RewardedListener; for example, kind 7 with a BannerAdListener target throws.
 */
class FullScreenAdCallback(
    val target: Any,
    val kind: Int               // 0: AppOpen,1:Interstitial ,2:AppOpenLoader,3: BannerListener, 4: NativeListener, 5: InterstitialListener, 6: RewardedListener
) : FullScreenContentCallback() {

    /**
     * Kind 0 calls reset on the manager after clearing its flags, while kinds 1 and 2 only clear
     * the dialog and the AdStateStore flags.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                val m = target as AppOpenAdManager
                // Mirrors the showed path, which sets the showing flag only when
                // isAppOpenAdAppLevel is false, so app-level app-open ads never touch this shared
                // flag.
                if (!m.adConfig.isAppOpenAdAppLevel) AdStateStore.setShowing(m.application, false)
                m.isShowing = false
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad dismissed", m.tag) }
                // Assigning value calls LiveData.setValue, which LiveData permits only on the main
                // thread; a null LiveData skips the post.
                m.dismissedLiveData?.value = Unit
                AppOpenAdManager.reset(m)
            }
            1 -> {
                val m = target as InterstitialAdManager
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad dismissed", m.tag) }
                // The dialog is dismissed and then nulled, so a later dismissal or failure finds
                // null and skips the call.
                m.dialog?.dismiss(); m.dialog = null
                m.dismissedLiveData?.value = Unit
                m.application.apply {
                    AdStateStore.setShowing(this, false)
                    // The interstitial path sets loading to true as the ad closes; the failure
                    // path below sets the same two flags in the opposite order.
                    AdStateStore.setLoading(this, true)
                }
            }
            2 -> {
                val m = target as AppOpenAdLoader
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad dismissed", m.tag) }
                m.dismissedLiveData?.value = Unit
                m.dialog?.dismiss(); m.dialog = null
                // Unlike kind 0, the loader clears the showing flag whatever isAppOpenAdAppLevel
                // holds.
                AdStateStore.setShowing(m.application, false)
            }
            3 -> {
                // Kinds 3 to 6 do no local bookkeeping; they run the base callback and then pass
                // the event to the listener's onAdClosed.
                super.onAdDismissedFullScreenContent()
                (target as BannerAdListener).listener.onAdClosed()
            }
            4 -> {
                super.onAdDismissedFullScreenContent()
                (target as NativeAdListener).listener.onAdClosed()
            }
            5 -> {
                super.onAdDismissedFullScreenContent()
                (target as InterstitialListener).listener.onAdClosed()
            }
            else -> {
                // Any unlisted kind reaches this branch and is treated as rewarded.
                super.onAdDismissedFullScreenContent()
                (target as RewardedListener).listener.onAdClosed()
            }
        }
    }

    /**
     * On a failure to show, the ad is dropped and loadTime is zeroed for kinds 0 and 1, so the
     * same ad object is not offered again.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                val m = target as AppOpenAdManager
                m.isShowing = false
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad failed to show ${adError.message}", m.tag) }
                m.ad = null; m.loadTime = 0
                // Kind 0 neither posts to a LiveData nor calls tracker() on failure; it only
                // clears state and resets.
                AppOpenAdManager.reset(m)
            }
            1 -> {
                val m = target as InterstitialAdManager
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad failed to show ${adError.message}", m.tag) }
                m.ad = null; m.loadTime = 0
                m.dialog?.dismiss(); m.dialog = null
                // Only kinds 1 and 2 report the failure to tracker().
                m.tracker().trackAdShowFailed()
                m.application.apply {
                    AdStateStore.setLoading(this, true)
                    AdStateStore.setShowing(this, false)
                }
            }
            2 -> {
                val m = target as AppOpenAdLoader
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad failed to show ${adError.message}", m.tag) }
                // Kind 2 clears ad and the dialog but leaves loadTime and the AdStateStore flags
                // as they were.
                m.ad = null; m.dialog?.dismiss(); m.dialog = null
                m.tracker().trackAdShowFailed()
            }
            3 -> {
                // Forwards the SDK error code and its toString() text, so the listener gets both
                // the numeric cause and the full description.
                super.onAdFailedToShowFullScreenContent(adError)
                (target as BannerAdListener).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            4 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as NativeAdListener).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            5 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as InterstitialListener).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (target as RewardedListener).listener.onAdFailedToShow(adError.code, adError.toString())
            }
        }
    }

    /**
     * Kind 0 logs and posts the impression but, unlike kinds 1 and 2, does not call super or
     * tracker().
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                val m = target as AppOpenAdManager
                m.adConfigManager.apply {
                    logError("${name}_${config.adType} Ad impression", m.tag)
                    logEvent(m.application, "${name}_${config.adType}_impression")
                }
                m.impressionLiveData?.value = Unit
            }
            1 -> {
                super.onAdImpression()
                val m = target as InterstitialAdManager
                // The impression coroutine is launched on the Main dispatcher and not awaited, so
                // the logging and tracking below run before it finishes.
                CoroutineScope(Dispatchers.Main).launch { ImpressionCoroutine.impressionCoroutine(m) }
                m.adConfigManager.apply {
                    logEvent(m.application, "${name}_${config.adType}_impression")
                }
                m.impressionLiveData?.value = Unit
                m.adConfigManager.apply { logError("${name}_${config.adType} onAdImpression", m.tag) }
                m.tracker().trackAdImpression()
            }
            2 -> {
                super.onAdImpression()
                val m = target as AppOpenAdLoader
                m.adConfigManager.apply {
                    logEvent(m.application, "${name}_${config.adType}_impression")
                }
                m.impressionLiveData?.value = Unit
                m.adConfigManager.apply { logError("${name}_${config.adType} onAdImpression", m.tag) }
                m.tracker().trackAdImpression()
            }
            3 -> {
                super.onAdImpression()
                (target as BannerAdListener).listener.onAdImpression()
            }
            4 -> {
                super.onAdImpression()
                (target as NativeAdListener).listener.onAdImpression()
            }
            5 -> {
                super.onAdImpression()
                (target as InterstitialListener).listener.onAdImpression()
            }
            else -> {
                super.onAdImpression()
                (target as RewardedListener).listener.onAdImpression()
            }
        }
    }

    /**
     * On show, kinds 0 to 2 drop the cached ad and zero loadTime, mark the ad as showing and post
     * to showedLiveData; they may also start the next load and count the show.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                val m = target as AppOpenAdManager
                m.adConfigManager.apply { logEvent(m.application, "${name}_${config.adType}_show") }
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad showed", m.tag) }
                // Kind 0 sets the shared showing flag only for non-app-level ads, and always sets
                // its own isShowing.
                if (!m.adConfig.isAppOpenAdAppLevel) AdStateStore.setShowing(m.application, true)
                m.isShowing = true
                m.ad = null; m.loadTime = 0
                m.showedLiveData?.value = Unit
                with(m.adConfig) {
                    // Kind 0 reloads when isAdLoadAgain or isAppOpenAdAppLevel is true, while
                    // kinds 1 and 2 check only isAdLoadAgain; each call passes the manager's own
                    // loaded and failed LiveData and null as the last argument.
                    if (isAdLoadAgain || isAppOpenAdAppLevel) m.loadAd(m.adConfigManager, m.loadedLiveData, m.failedLiveData, null)
                }
                // showCount grows only when fullScreenAdSessionCount is positive; with a count of
                // 3, each show adds one, and with 0 showCount stays unchanged.
                if (m.adConfig.fullScreenAdSessionCount > 0) m.showCount++
            }
            1 -> {
                val m = target as InterstitialAdManager
                m.adConfigManager.apply { logEvent(m.application, "${name}_${config.adType}_show") }
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad showed", m.tag) }
                m.ad = null; m.loadTime = 0
                m.application.apply {
                    AdStateStore.setShowing(this, true)
                    // While an interstitial is on screen, showing is true and loading is false;
                    // dismissal later flips both.
                    AdStateStore.setLoading(this, false)
                }
                m.showedLiveData?.value = Unit
                if (m.adConfig.isAdLoadAgain) m.loadAd(m.adConfigManager, m.loadedLiveData, m.failedLiveData, null)
                if (m.adConfig.fullScreenAdSessionCount > 0) m.showCount++
                m.tracker().trackAdShow()
            }
            2 -> {
                val m = target as AppOpenAdLoader
                m.adConfigManager.apply { logEvent(m.application, "${name}_${config.adType}_show") }
                m.adConfigManager.apply { logError("${name}_${config.adType} Ad showed", m.tag) }
                // The loader sets loadTime to 1L here, where kinds 0 and 1 set it to 0.
                m.ad = null; m.loadTime = 1L
                AdStateStore.setShowing(m.application, true)
                m.showedLiveData?.value = Unit
                if (m.adConfig.isAdLoadAgain) m.loadAd(m.adConfigManager, m.loadedLiveData, m.failedLiveData, null)
                if (m.adConfig.fullScreenAdSessionCount > 0) m.showCount++
                m.tracker().trackAdShow()
            }
            3 -> {
                super.onAdShowedFullScreenContent()
                (target as BannerAdListener).listener.onAdOpened()
            }
            4 -> {
                super.onAdShowedFullScreenContent()
                (target as NativeAdListener).listener.onAdOpened()
            }
            5 -> {
                super.onAdShowedFullScreenContent()
                (target as InterstitialListener).listener.onAdOpened()
            }
            else -> {
                super.onAdShowedFullScreenContent()
                (target as RewardedListener).listener.onAdOpened()
            }
        }
    }

    /**
     * Kind 0 logs the click and posts to clickedLiveData without calling super or tracker(); kinds
     * 1 and 2 do both.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {
                val m = target as AppOpenAdManager
                m.adConfigManager.apply {
                    logError("${name}_${config.adType} Ad clicked", m.tag)
                    logEvent(m.application, "${name}_${config.adType}_clicked")
                }
                m.clickedLiveData?.value = Unit
            }
            1 -> {
                super.onAdClicked()
                val m = target as InterstitialAdManager
                // The click is posted before logging and tracking, so observers see it even if a
                // later call throws.
                m.clickedLiveData?.value = Unit
                m.adConfigManager.apply {
                    logEvent(m.application, "${name}_${config.adType}_clicked")
                    logError("${name}_${config.adType} onAdClicked", m.tag)
                }
                m.tracker().trackAdClicked()
            }
            2 -> {
                super.onAdClicked()
                val m = target as AppOpenAdLoader
                m.clickedLiveData?.value = Unit
                m.adConfigManager.apply {
                    logEvent(m.application, "${name}_${config.adType}_clicked")
                    logError("${name}_${config.adType} onAdClicked", m.tag)
                }
                m.tracker().trackAdClicked()
            }
            3 -> {
                // Kinds 3 to 6 pass the click to the listener's onAdClicked after running the base
                // callback.
                super.onAdClicked()
                (target as BannerAdListener).listener.onAdClicked()
            }
            4 -> {
                super.onAdClicked()
                (target as NativeAdListener).listener.onAdClicked()
            }
            5 -> {
                super.onAdClicked()
                (target as InterstitialListener).listener.onAdClicked()
            }
            else -> {
                super.onAdClicked()
                (target as RewardedListener).listener.onAdClicked()
            }
        }
    }
}
