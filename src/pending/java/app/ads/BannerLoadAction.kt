/*
 * Starts a banner or native ad load into a FrameLayout, keyed by manager.name(). The constructor
 * used sets kind: the one taking container before cache gives 0 (banner), and the one taking cache
 * before container gives 1 (native). Both paths read the remote config and stop with onDenied when
 * ads are denied. Otherwise they show a placeholder and maybe a loading dialog, reuse or create a
 * loader from the AdLoader cache, pass it callbacks wrapped by AdUtils.observeOnce with owner, and
 * store it back. The loader sits in a Ref.ObjectRef so the AdViewCallback wrappers reach the same
 * instance.
 */
package app.ads

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdSize
import kotlin.jvm.internal.Ref

class BannerLoadAction private constructor(
    private val kind: Int,
    private val manager: AdConfigManager,
    private val onDenied: (() -> Unit)?,
    private val cache: AdLoader,
    private val container: FrameLayout?,
    private val owner: LifecycleOwner,
    private val onLoaded: () -> Unit,
    private val onError: (Any?) -> Unit,
    private val onOpened: () -> Unit,
    private val onRetry: () -> Unit
) : (Any?) -> Unit {

    /**
     * Only the order of container, owner and cache differs from the next constructor, so swapping
     * the arguments changes the ad type.
     */
    constructor(
        manager: AdConfigManager,
        onDenied: (() -> Unit)?,
        container: FrameLayout?,
        owner: LifecycleOwner,
        cache: AdLoader,
        onLoaded: () -> Unit,
        onError: (Any?) -> Unit,
        onOpened: () -> Unit,
        onRetry: () -> Unit
    ) : this(0, manager, onDenied, cache, container, owner, onLoaded, onError, onOpened, onRetry)

    constructor(
        manager: AdConfigManager,
        onDenied: (() -> Unit)?,
        cache: AdLoader,
        container: FrameLayout?,
        owner: LifecycleOwner,
        onLoaded: () -> Unit,
        onError: (Any?) -> Unit,
        onOpened: () -> Unit,
        onRetry: () -> Unit
    ) : this(1, manager, onDenied, cache, container, owner, onLoaded, onError, onOpened, onRetry)

    override fun invoke(payload: Any?) {
        when (kind) {
            0 -> {
                val adConfig = manager.remoteConfig.fetchAdConfigFromRemote(manager.name())
                if (!adConfig.isAdShow()) {
                    onDenied?.invoke()
                    AdUtils.logArrow("${manager.name()}_${manager.remoteConfig.getAdType()} Ad request denied")
                    // Returning here skips the placeholder, the dialog and the load, and leaves
                    // adViewCache untouched.
                    return
                }
                AdUtils.showLoadingPlaceholder(container, owner)

                // The dialog needs a non-null container and a config that AdUtils.shouldSkipAds
                // does not skip. The placeholder above is shown either way.
                if (!AdUtils.shouldSkipAds(cache.application, adConfig) && container != null) {
                    if (adConfig.isShowLoadingBeforeAd()) {
                        AdUtils.showLoadingDialog(
                            cache.application,
                            container,
                            adConfig.getBannerAdLoadingLayout()
                        )
                    }
                }

                val bannerRef = Ref.ObjectRef<Any?>()
                bannerRef.element = cache.adViewCache[manager.name()]
                if (bannerRef.element == null) {
                    bannerRef.element = BannerAdLoader(cache.application)
                }

                // With no configured size, the adaptive width in dp is the container width in
                // pixels divided by density. Example: a container of width 0 on a 1080-pixel
                // screen with density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392.
                val adSize: AdSize = adConfig.getBannerAdSize()
                    ?: run {
                        // An unmeasured container falls back to the screen width
                        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                        val width = (container?.width ?: 0).toFloat()
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            cache.application,
                            ((if (width == 0f) displayMetrics.widthPixels.toFloat() else width) / displayMetrics.density).toInt()
                        )
                    }

                val bannerManager = bannerRef.element as BannerAdLoader

                // The loaded callback is AdViewCallback kind 0, which places the banner from
                // bannerRef into container and then calls onLoaded.
                val isAdLoaded  = AdUtils.observeOnce(owner, AdViewCallback(bannerRef, container, onLoaded))
                val isAdError   = AdUtils.observeOnce(owner, SuccessCallback(5, onError))
                val loadedData  = AdUtils.observeOnce(owner, CallbackAction(onOpened, 21))
                val failedData  = AdUtils.observeOnce(owner, CallbackAction(onRetry, 22))
                val dismissData = AdUtils.observeOnce(owner, CallbackAction(onDenied, 23))

                bannerManager.load(
                    manager,
                    isAdLoaded,
                    isAdError,
                    loadedData,
                    failedData,
                    dismissData,
                    adSize
                )
                // The loader is stored after load so the next call with this name reuses it.
                cache.adViewCache[manager.name()] = bannerManager
            }
            else -> {
                val adConfig = manager.remoteConfig.fetchAdConfigFromRemote(manager.name())
                Log.d("TAG", "loadNativeAdX: $adConfig")
                if (!adConfig.isAdShow()) {
                    onDenied?.invoke()
                    AdUtils.logArrow("${manager.name()}_${manager.remoteConfig.getAdType()} Ad request denied")
                    return
                }

                val nativeRef = Ref.ObjectRef<Any?>()
                // A NativeAdHolder already cached for this name is reused, and it keeps its loaded
                // flag and stored callbacks.
                nativeRef.element = cache.callbackMap[manager.name()]

                AdUtils.showLoadingPlaceholder(container, owner)

                if (nativeRef.element == null) {
                    nativeRef.element = NativeAdHolder(cache.application)
                }
                val nativeManager = nativeRef.element as NativeAdHolder

                // The dialog shows only for an empty container that is not skipped, with
                // isShowLoadingBeforeAd set and the holder not yet loaded, so a reused loaded
                // holder shows no dialog.
                if (container != null && container.childCount == 0 && !AdUtils.shouldSkipAds(
                        cache.application,
                        adConfig
                    )
                ) {
                    if (adConfig.isShowLoadingBeforeAd() && !nativeManager.loaded) {
                        AdUtils.showLoadingDialog(
                            cache.application,
                            container,
                            adConfig.getNativeAdLayout()
                        )
                    }
                }

                val isAdLoaded     = AdUtils.observeOnce(owner, AdViewCallback(onLoaded, nativeRef, container))
                val isAdError      = AdUtils.observeOnce(owner, SuccessCallback(6, onError))
                val loadedData     = AdUtils.observeOnce(owner, CallbackAction(onOpened, 24))
                // The retry slot gets AdViewCallback kind 2, which calls onRetry and, if the
                // config allows, reloads with the holder's stored callbacks.
                val dismissAdLoad  = AdUtils.observeOnce(owner, AdViewCallback(onRetry, adConfig, nativeRef))
                val dismissDetail  = AdUtils.observeOnce(owner, CallbackAction(onDenied, 25))

                nativeManager.load(
                    manager,
                    isAdLoaded,
                    isAdError,
                    loadedData,
                    dismissAdLoad,
                    dismissDetail,
                    false
                )
                cache.callbackMap[manager.name()] = nativeManager
            }
        }
    }
}
