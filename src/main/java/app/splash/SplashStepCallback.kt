/*
 * Runs one splash-screen step chosen by kind. Kinds 0 and 1 store a file list on the application,
 * kind 2 records consent and may load an interstitial, kind 3 marks an ad as showing, and any
 * other kind marks the ad ready and tries to show it.
 */
package app.splash

import android.util.Log
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class SplashStepCallback(
    private val activity: SplashActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast is unchecked; a p1 that is not a List throws ClassCastException here.
                val v = p1 as List<Nothing>
                val b = activity
                (b.application as MyApplication).recentFiles = (v)
            }
            1 -> {
                val v = p1 as List<Nothing>
                val b = activity
                (b.application as MyApplication).selectedFiles = (v)
                Log.e("Spppalshhh", "Yes")
            }
            2 -> {
                val b = activity
                // The flag (AdConsentHelper's, which the purchase screens read) is set before
                // maybeLoadInterAd runs.
                AdConsentHelper.consentGranted = true
                b.maybeLoadInterAd()
            }
            3 -> {
                val b = activity
                b.adShowing = true
            }
            else -> {
                val b = activity
                // Both flags are set before maybeShowSplashAd is called.
                b.splashAdLoaded = false
                b.adReady = true
                b.maybeShowSplashAd()
            }
        }
    }
}
