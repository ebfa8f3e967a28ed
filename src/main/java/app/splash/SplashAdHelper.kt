/*
 * Shared mutable splash ad state; SplashCallback reads adType as its interstitial placement, and
 * logMessage logs under one tag.
 */
package app.splash

import android.util.Log
import app.ads.AdPlacement

object SplashAdHelper {
    var adFlag = false
    var adType: AdPlacement = AdPlacement.INTER_AD_SPLASH_FIRST_OPEN

    fun logMessage(message: String) {
        Log.d("showCMPAndInitAdManager", message)
    }
}
