/*
 * Loads one full-screen ad for the name from manager.name(), and kind picks the loader: 0 uses an
 * AppOpenAdHolder in cache.requestMap, 1 an InterstitialAdManager in cache.admobCache, and any
 * other value an AppOpenAdLoader in cache.loaderMap. Each invoke first reads the remote ad config.
 * If the config denies ads, only onDenied runs and a line is logged. Otherwise the cached loader
 * for that name is reused or created, given callbacks wrapped by AdUtils.observeOnce with owner,
 * and stored back. The payload argument is ignored.
 */
package app.ads

import androidx.lifecycle.LifecycleOwner

class AdLoadAction(
    private val manager: AdConfigManager,
    private val onDenied: (() -> Unit)?,
    private val cache: AdLoader,
    private val owner: LifecycleOwner,
    private val onLoaded: () -> Unit,
    private val onError: (Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(payload: Any?) {
        // kind is fixed at construction, and the three branches differ only in cache map, loader
        // class and the CallbackAction and SuccessCallback kinds they pass.
        when (kind) {
            0 -> {
                val adConfig = manager.remoteConfig.fetchAdConfigFromRemote(manager.name())
                // A denied request returns without touching any cache map, so it creates no
                // loader.
                if (!adConfig.isAdShow()) {
                    onDenied?.invoke()
                    AdUtils.logArrow("${manager.name()}_${manager.remoteConfig.getAdType()} Ad request denied")
                } else {
                    val appLovinManager = cache.requestMap.getOrPut(manager.name()) {
                        AppOpenAdHolder(cache.application)
                    }
                    cache.requestMap[manager.name()] = appLovinManager

                    // CallbackAction kinds 19 and 20 fall in its 0..25 range, so they run their
                    // callback without casting the payload and skip a null onDenied.
                    val callBack = AdUtils.observeOnce(owner, CallbackAction(onLoaded, 19))
                    val failureCallBack = AdUtils.observeOnce(
                        owner,
                        SuccessCallback(
                            4,
                            onError
                        )
                    )
                    val onAdDismissed = AdUtils.observeOnce(owner, CallbackAction(onDenied, 20))

                    appLovinManager.load(manager, callBack, failureCallBack, onAdDismissed)
                }
            }

            1 -> {
                val adConfig = manager.remoteConfig.fetchAdConfigFromRemote(manager.name())
                if (!adConfig.isAdShow()) {
                    onDenied?.invoke()
                    AdUtils.logArrow("${manager.name()}_${manager.remoteConfig.getAdType()} Ad request denied")
                } else {
                    val appLovinManager = cache.admobCache[manager.name()]
                        ?: InterstitialAdManager(cache.application)

                    // Kind 15 casts the loaded payload to InterstitialAd, so this loader must
                    // deliver one.
                    appLovinManager.load(
                        manager,
                        AdUtils.observeOnce(owner, CallbackAction(onLoaded, 15)),
                        AdUtils.observeOnce(owner, SuccessCallback(2, onError)),
                        AdUtils.observeOnce(owner, CallbackAction(onDenied, 16)),
                    )
                    cache.admobCache[manager.name()] = appLovinManager
                }
            }

            else -> {
                val adConfig = manager.remoteConfig.fetchAdConfigFromRemote(manager.name())
                if (!adConfig.isAdShow()) {
                    onDenied?.invoke()
                    AdUtils.logArrow("${manager.name()}_${manager.remoteConfig.getAdType()} Ad request denied")
                } else {
                    val appLovinManager = cache.loaderMap[manager.name()]
                        ?: AppOpenAdLoader(cache.application)
                    appLovinManager.load(
                        manager,
                        AdUtils.observeOnce(owner, CallbackAction(onLoaded, 17)),
                        AdUtils.observeOnce(owner, SuccessCallback(3, onError)),
                        AdUtils.observeOnce(owner, CallbackAction(onDenied, 18))
                    )
                    // Storing the loader under the same name lets the next call with that name
                    // reuse it.
                    cache.loaderMap[manager.name()] = appLovinManager
                }
            }
        }
    }

}
