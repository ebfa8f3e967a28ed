/*
 * Holds process-wide consent and ad flags and a debug logger with one fixed tag.
 */
package app.splash

import android.util.Log
import com.hm.admanagerx.AdConfigManager

object AdConsentHelper {

    @JvmField var adsInitialized = false

    var consentRequested = false

    /**
     * Starts as the first-open splash interstitial config.
     */
    @JvmField var splashAdConfig: AdConfigManager = AdConfigManager.INTER_AD_SPLASH_FIRST_OPEN
    var adConfig: AdConfigManager by this::splashAdConfig

    var languageAdLoaded = false

    var consentGranted = false

    var adsDisabled = false

    @JvmStatic fun logDebug(message: String) {
        Log.d("showCMPAndInitAdManager", message)
    }

    fun log(message: String) = logDebug(message)
}
