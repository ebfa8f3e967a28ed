/*
 * Starts an ad load for a placement. It reads the placement's ad type from remote config, wraps an
 * AdLoadAction in a lifecycle-bound LiveData, and passes that LiveData to registerPendingAd, which
 * fires it now or after SDK initialization.
 */
package app.ads

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.ConcurrentHashMap

abstract class AdLoader() {

    val loaderMap = ConcurrentHashMap<String, Any>()

    /**
     * This must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application:Application

    val callbackMap =  ConcurrentHashMap<String,Any>()

    val requestMap =  ConcurrentHashMap<String, Any>()

    val pendingLoaders =  mutableListOf<Any>()

    val adViewCache =  ConcurrentHashMap<String, Any>()

    val admobCache = ConcurrentHashMap<String, Any>()

    fun loadAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdPlacement,
        onLoadSuccess: (() -> Unit)? = null,
        onLoadFail: ((LoadAdError?) -> Unit)? = null,
        onAdShowFail: (() -> Unit)? =null
    ) {
        // An unrecognized type falls to the else branch, so nothing is observed or registered.
        val adType=adConfigManager.adConfig.fetchAdConfigFromRemote(adConfigManager.name).adType
        // The app_open, inter and rewarded branches differ only in the last argument, which is 0,
        // 1 or 2, and a null onLoadSuccess becomes an empty lambda.
        val pendingAd =  when(adType){
            "app_open" -> lifecycleOwner.observeOnce(
                AdLoadAction(
                    adConfigManager,
                    onAdShowFail,
                    this@AdLoader,
                    lifecycleOwner,
                    onLoadSuccess ?: {},
                    onLoadFail,
                    0
                )
            )
            "inter" -> lifecycleOwner.observeOnce(
                AdLoadAction(
                    adConfigManager,
                    onAdShowFail,
                    this@AdLoader,
                    lifecycleOwner,
                    onLoadSuccess ?: {},
                    onLoadFail,
                    1
                )
            )
            "rewarded" -> lifecycleOwner.observeOnce(
                AdLoadAction(
                    adConfigManager,
                    onAdShowFail,
                    this@AdLoader,
                    lifecycleOwner,
                    onLoadSuccess ?: {},
                    onLoadFail,
                    2
                )
            )
            else -> null
        }
        // If AdManager.adsDisabled is true, the value is set immediately; otherwise it waits in
        // adCache under the placement name and replaces any earlier entry for that name.
        pendingAd?.let { registerPendingAd(adConfigManager,it) }

    }

}
