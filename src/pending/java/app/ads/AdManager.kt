/*
 * A singleton on top of AdLoader that starts the Mobile Ads SDK and Firebase Remote Config, then
 * routes show requests by ad type. Most show methods first write a type into the caller's config.
 * The config returned by fetchAdConfigFromRemote then decides the branch, so a native request can
 * become a banner. Caller callbacks are wrapped with AdUtils.observeOnce, bound to the given
 * lifecycle owner or activity. They are then stored on the loader objects cached in the maps
 * inherited from AdLoader (callbackMap, adViewCache, admobCache, loaderMap, requestMap), which the
 * readiness checks also read.
 */
package app.ads

import android.app.Application
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdManager : AdLoader() {

    /**
     * Reset to false on each initialize and set to true only when the remote switch is off.
     */
    var adsDisabled = false

    /**
     * Stores the Application in AdLoader first. onInitialized is called only when the switch is on
     * and the SDK reports completion; when the switch is off it is never called.
     */
    fun initialize(application: Application, isRemoteAdSwitchOn: Boolean, onInitialized: (() -> Unit)?) {
        AdLoader.application = application
        adsDisabled = false
        if (isRemoteAdSwitchOn) {
            // The scope is created here and not tied to any lifecycle, so the SDK start is not
            // cancelled when a screen closes.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(application) {
                    onInitialized?.invoke()
                }
            }
        }
        else{
            adsDisabled = true
        }
    }

    /**
     * The settings and defaults calls are asynchronous and not awaited, so the fetcher may start
     * before they take effect.
     */
    fun initRemoteConfig(onResult: ((Boolean) -> Unit)?) {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // A one-second minimum interval lets every call fetch again instead of reusing a
            // cached result.
            minimumFetchIntervalInSeconds = 1
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        val defaults: Map<String, Any> = mapOf("is_russian" to "{\"region_info\":{\"region\": \"en\"}}")
        val optMap = hashMapOf<String, Any>().apply {
            // Each default is stored as a String: a ByteArray is decoded with the platform default
            // charset, and anything else uses toString().
            defaults.forEach { (key, value) ->
                if (value is ByteArray) {
                    put(key, String(value))
                } else {
                    put(key, value.toString())
                }
            }
        }
        remoteConfig.setDefaultsAsync(optMap)
        CoroutineScope(Dispatchers.IO).launch {
            // The fetcher gets onResult, and nothing here waits for it, so onResult is called from
            // the fetcher's side, if at all.
            RemoteConfigFetcher(remoteConfig, onResult)
        }
    }

    /**
     * Overwrites adType on the shared config object, so later reads of that config see "inter".
     */
    fun showInterstitialAd(lifecycleOwner: LifecycleOwner, adConfigManager: AdConfigManager, onDismissed: (() -> Unit)? = null, onError: ((String?) -> Unit)? = null) {
        adConfigManager.config.adType = "inter"
        loadAd(lifecycleOwner, adConfigManager, onDismissed, onError, null)
    }

    /**
     * Same as the interstitial path, but with no callbacks.
     */
    fun showAppOpenAd(lifecycleOwner: LifecycleOwner, adConfigManager: AdConfigManager) {
        adConfigManager.config.adType = "app_open"
        loadAd(lifecycleOwner, adConfigManager, null, null, null)
    }


    /**
     * Routes through showNativeOrBanner with no onShown or onClick, so the remote config can still
     * turn this into a banner.
     */
    fun showNativeAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManager,
        container: FrameLayout,
        onLoaded: (() -> Unit)? = null,
        onFailedToLoad: ((String?) -> Unit)? = null,
        onDisplayedLimitReached: (() -> Unit)? = null,
    ){
        showNativeOrBanner(lifecycleOwner, adConfigManager, container, onLoaded, onFailedToLoad, null, null, onDisplayedLimitReached)
    }

    /**
     * Routes through the type check with no click or reward callbacks.
     */
    fun showFullScreenAd(
        activity: AppCompatActivity,
        adConfigManager: AdConfigManager,
        onLoaded: (() -> Unit)? = null,
        onFailedToLoad: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
    ){
        showFullScreenAdWithTypeCheck(activity, adConfigManager, onLoaded, onFailedToLoad, null, null, null, onDismissed)
    }

    /**
     * The config held by a cached BannerAdLoader wins over the caller's. Native is ready when
     * adViewCache holds a nativeAd, and banner when the loader reports isAdLoaded. Any other type,
     * or a missing entry, gives false.
     */
    fun isAdReady(adConfigManager: AdConfigManager): Boolean {
        val config = (callbackMap[adConfigManager.name()] as? BannerAdLoader)?.mAdConfigManager?.config
            ?: adConfigManager.config
        when (config.adType) {
            "native" -> {
                return adViewCache[adConfigManager.name()]?.nativeAd != null
            }
            "banner" -> {
                return (callbackMap[adConfigManager.name()] as? BannerAdLoader)?.isAdLoaded == true
            }
        }
        return false
    }

    /**
     * Reads the config of a cached AppOpenAdHolder if present. It is ready only when its type is
     * "app_open" and the requestMap entry has a loaded ad.
     */
    fun isAppOpenReady(adConfigManager: AdConfigManager): Boolean {
        val config = (requestMap[adConfigManager.name()] as? AppOpenAdHolder)?.adConfigManager?.config
            ?: adConfigManager.config
        when (config.adType) {
            "app_open" -> {
                return requestMap[adConfigManager.name()]?.loadedAd != null
            }
        }
        return false
    }

    fun showNativeOrBanner(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdConfigManager,
        container: FrameLayout,
        onLoaded: (() -> Unit)? = null,
        onFailedToLoad: ((String?) -> Unit)? = null,
        onShown: (() -> Unit)? = null,
        onClick: (() -> Unit)? = null,
        onDisplayedLimitReached: (() -> Unit)? = null
    ) {
        // The type is forced to "native" before the remote lookup, so only a remote value can
        // select "banner". Any other remote type falls through the when, and no callback runs.
        adConfigManager.config.adType = "native"
        val config = adConfigManager.config.fetchAdConfigFromRemote(adConfigManager.name())
        when (config.adType) {
            "banner" -> {
                // The action is wrapped to fire once for this owner and is registered as pending
                // under the manager, so a later load can find and run it.
                AdUtils.observeOnce(lifecycleOwner, BannerLoadAction(
                    adConfigManager = adConfigManager,
                    onLimitReached = onDisplayedLimitReached,
                    container = container,
                    lifecycleOwner = lifecycleOwner,
                    activityAdLoader = this,
                    onLoaded = onLoaded,
                    onFailedToLoad = onFailedToLoad,
                    onShown = onShown, onClick = onClick)
                ).also {
                    AdUtils.registerPendingAd(adConfigManager, it)
                }
            }
            "native" -> {
                AdUtils.observeOnce(lifecycleOwner, NativeLoadAction(
                    adConfigManager = adConfigManager,
                    onLimitReached = onDisplayedLimitReached,
                    activityAdLoader = this,
                    container = container,
                    lifecycleOwner = lifecycleOwner,
                    onLoaded = onLoaded,
                    onFailedToLoad = onFailedToLoad,
                    onShown = onShown, onClick = onClick)
                ).also {
                    AdUtils.registerPendingAd(adConfigManager, it)
                }
            }
        }
    }

    fun showFullScreenAdWithTypeCheck(
        activity: AppCompatActivity,
        adConfigManager: AdConfigManager,
        onLoaded: (() -> Unit)? = null,
        onFailedToLoad: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
        onClick: (() -> Unit)? = null,
        onUserEarnedReward: ((Pair<String?, Int?>?) -> Unit)? = null,
        onDisplayedLimitReached: (() -> Unit)? = null
    ) {
        // The manager held by a cached interstitial decides the type and the lookup key
        val manager = (admobCache[adConfigManager.name()] as? InterstitialAdManager)?.adConfigManager
            ?: adConfigManager
        // The remote config for the chosen manager's name picks among interstitial, rewarded and
        // app open. An unknown type does nothing and calls no callback.
        val configOf = manager.config.fetchAdConfigFromRemote(manager.name())
        when (configOf.adType) {
            "inter" -> {
                Log.d("TAG", "------->showFullScreenAdWithTypeCheck: before check")
                Log.d("TAG", "------->showFullScreenAdWithTypeCheck: before show $activity")
                (admobCache[manager.name()] as? InterstitialAdManager)?.run {
                    // Each callback is wrapped once per activity. onDismissed is registered under
                    // the shown id and stored as onShown.
                    val onClickModified = AdUtils.observeOnce(activity, getCallback(onClick, CallbackId.ON_INTER_AD_CLICKED))
                    val onShown = AdUtils.observeOnce(activity, getCallback(onDismissed, CallbackId.ON_INTER_AD_SHOWN))
                    val onLoaded = AdUtils.observeOnce(activity, getCallback(onLoaded, CallbackId.ON_INTER_AD_LOADED))
                    val onFailedToLoad = AdUtils.observeOnce(activity, getCallback(onFailedToLoad, CallbackId.ON_INTER_AD_FAILED))
                    val onDisplayedLimitReached = AdUtils.observeOnce(activity, getCallback(onDisplayedLimitReached, CallbackId.ON_INTER_AD_LIMIT_REACHED))
                    // A dialog already showing means a load is under way, so this call returns
                    // before replacing the stored callbacks and is dropped.
                    if (loadingDialog?.isShowing == true) return@run
                    this.onClick = onClickModified
                    this.onShown=onShown
                    this.onLoaded=onLoaded
                    this.onFailedToLoad=onFailedToLoad
                    when (isReady()) {
                        true -> {
                            onDisplayedLimitReached.setValue(Unit)
                            return@run
                        }
                        false -> {
                            // While shownCount is below fullScreenAdCount, the call only counts
                            // and fires the limit observer, with no dialog. With a count of 3, the
                            // calls at shownCount 0, 1 and 2 skip, and the fourth call reaches the
                            // dialog.
                            if (shownCount < (adConfig.fullScreenAdCount)) {
                                if (pendingLoad == null) {
                                    // The second if is the body of the first, so a load-on count
                                    // of 0 or less never preloads here. With a count of 2 and no
                                    // pending load, the preload starts on the call that sees
                                    // shownCount 2, before the increment.
                                    if (adConfig.fullScreenAdLoadOnCount>0)
                                    if (shownCount == adConfig.fullScreenAdLoadOnCount) {
                                        preload(this.adConfigManager, forceLoad, retryOnFail, null)
                                    }

                                }
                                shownCount++
                                onDisplayedLimitReached.setValue(Unit)
                                return@run
                            }
                        }
                    }
                    // Shows the loading dialog, marked as in progress when a load is already
                    // pending. The interstitial callback gets the wrapped limit observer, and
                    // cancelling runs CallbackFunction kind 1.
                    loadingDialog = AdUtils.showLoadingDialog(
                        adConfig = adConfig,
                        isLoadingInProgress = pendingLoad != null,
                        activity = activity,
                        loadingLayout = adConfig.fullScreenAdLoadingLayout,
                        onDismissed = InterstitialLoadCallback(
                            adManager = this,
                            activity = activity,
                            onLimitReached = onDisplayedLimitReached
                        ),
                        onCancel = CallbackFunction(CallbackFunction.INTER_CANCEL)
                    )
                } ?: run {
                    // No cached interstitial manager, so the caller's own callback runs directly,
                    // unwrapped and not tied to the activity.
                    onDisplayedLimitReached?.invoke()
                    Log.d("TAG", "------->showFullScreenAdWithTypeCheck: ad null shown")
                }
            }
            "rewarded" -> {
                (loaderMap[manager.name()] as? AppOpenAdLoader)?.run {
                    val onClickModified = AdUtils.observeOnce(activity, getCallback(onClick, CallbackId.ON_REWARD_AD_CLICKED))
                    val onShown = AdUtils.observeOnce(activity, getCallback(onDismissed, CallbackId.ON_REWARD_AD_SHOWN))
                    val onLoaded = AdUtils.observeOnce(activity, getCallback(onLoaded, CallbackId.ON_REWARD_AD_LOADED))
                    val onFailedToLoad = AdUtils.observeOnce(activity, getCallback(onFailedToLoad, CallbackId.ON_REWARD_AD_FAILED))
                    // The reward callback is wrapped in a SuccessCallback keyed by the reward
                    // success id, so it receives the reward pair.
                    val onUserEarnedRewardOf = AdUtils.observeOnce(activity, SuccessCallback(CallbackId.ON_REWARD_AD_SUCCESS, onUserEarnedReward))
                    val onDisplayedLimitReachedOf = AdUtils.observeOnce(activity, getCallback(onDisplayedLimitReached, CallbackId.ON_REWARD_AD_LIMIT_REACHED))
                    // Same guard as the interstitial path: a showing dialog drops this call.
                    if (loadingDialog?.isShowing == true) return@run
                    this.onClick = onClickModified
                    this.onShownListener=onShown
                    this.onLoaded=onLoaded
                    this.onFailedToLoad=onFailedToLoad
                    when (isReady()) {
                        true -> {
                            onDisplayedLimitReachedOf.setValue(Unit)
                            return@run
                        }
                        false -> {
                            // Uses <= here, so with fullScreenAdCount 3 the calls at shownCount 0
                            // to 3 skip, and the fifth call reaches the dialog.
                            if (shownCount <= (adConfig.fullScreenAdCount)) {
                                if (pendingLoad == null) {
                                    if (adConfig.fullScreenAdLoadOnCount>0)
                                    if (shownCount == adConfig.fullScreenAdLoadOnCount) {
                                        preload(this.adConfigManager, forceLoad, retryOnFail, null)
                                    }

                                }
                                shownCount++
                                onDisplayedLimitReachedOf.setValue(Unit)
                                return@run
                            }
                        }
                    }
                    // Unlike the interstitial path, this dialog has no cancel handler, and the
                    // reward and limit observers go to RewardedLoadCallback.
                    loadingDialog = AdUtils.showLoadingDialog(
                        adConfig = adConfig,
                        isLoadingInProgress = pendingLoad != null,
                        activity = activity,
                        loadingLayout = adConfig.fullScreenAdLoadingLayout,
                        onDismissed = RewardedLoadCallback(
                            adLoader = this,
                            activity = activity,
                            onUserEarnedReward = onUserEarnedRewardOf,
                            onDisplayedLimitReached = onDisplayedLimitReachedOf
                        ),
                        onCancel = null
                    )
                } ?: onDisplayedLimitReached?.invoke()

            }
            "app_open" -> {
                (requestMap[manager.name()] as? AppOpenAdHolder)?.run {
                    // App open has no dialog guard or shown count here. The wrapped callbacks go
                    // straight to the holder's showAd, and without a cached holder the raw limit
                    // callback runs.
                    val onFailedToLoad = AdUtils.observeOnce(activity, getCallback(onFailedToLoad, CallbackId.ON_APP_AD_FAILED))
                    val onLoaded = AdUtils.observeOnce(activity, getCallback(onLoaded, CallbackId.ON_APP_AD_LOADED))
                    val onClick = AdUtils.observeOnce(activity, getCallback(onClick, CallbackId.ON_APP_AD_CLICKED))
                    val onDisplayedLimitReached = AdUtils.observeOnce(activity, getCallback(onDisplayedLimitReached, CallbackId.ON_APP_AD_LIMIT_REACHED))
                    val onDismissed = AdUtils.observeOnce(activity, getCallback(onDismissed, CallbackId.ON_APP_AD_SHOWN))
                    showAd(activity, onLoaded, onFailedToLoad, onDismissed, onClick, onDisplayedLimitReached)
                } ?: onDisplayedLimitReached?.invoke()
            }
        }
    }



    /**
     * Only displays what is already cached and loads nothing. If there is no cached native holder
     * or banner loader for this name, the container is left unchanged.
     */
    fun showAdInLayout(adConfigManager: AdConfigManager, container: FrameLayout) {
        adConfigManager.config.adType = "native"
        // The type is forced to "native" first, so only the remote config can switch the container
        // to a cached banner.
        val config = adConfigManager.config.fetchAdConfigFromRemote(adConfigManager.name())
        when (config.adType) {
            "native" -> {
                (adViewCache[adConfigManager.name()] as? NativeAdHolder)?.showIn(container)
            }
            "banner" -> {
                (callbackMap[adConfigManager.name()] as? BannerAdLoader)?.showBannerIn(container)
            }
        }
    }
}
