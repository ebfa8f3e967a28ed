/*
 * Handles splash events keyed by the tag fixed at construction, casting the untyped value to what
 * each branch expects, so a value of the wrong type throws ClassCastException. Tags 0 and 1 store
 * lists on the application's f and g fields. Tag 2 pauses the progress animation on an ad event.
 * Tag 3 subscribes a ConsentCallback once Firebase reports ready. Tag 4 shows the app-open ad and
 * then the interstitial. Any other tag marks the splash ad dismissed.
 */
package app.splash

import android.util.Log
import android.widget.TextView
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import v7.AdEvent

// Callback for the splash screen; the tag selects which step it handles.
class SplashCallback(private val activity: SplashActivity, private val tag: Int) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (tag) {
            0 -> {
                value as List<*>
                val myRealmApplication: MyApplication = activity.application as MyApplication
                myRealmApplication.f = value
            }

            1 -> {
                value as List<*>
                val myRealmApplication2: MyApplication = activity.application as MyApplication
                myRealmApplication2.g = value
                Log.e("Spppalshhh", "Yes")
            }

            2 -> {
                value as AdEvent
                activity.progressAnimator?.pause()
            }

            3 -> {
                value as Boolean
                SplashAdHelper.logMessage("Firebase Initialized")
                AdViewModelProvider.getInstance().run {
                    forActivity(activity)
                        .observe(activity, ConsentCallback(activity), b8.i_2(29))
                }
            }

            4 -> {
                value as Boolean
                AdManager.getInstance().apply {
                    val adPlacement = AdPlacement.APP_OPEN_AD
                    // The loading layout is set on the placement's shared config before
                    // showAppOpenAd, so that call already sees ad_loading_view.
                    adPlacement.config.setFullScreenAdLoadingLayout(R.layout.ad_loading_view)
                    showAppOpenAd(activity, adPlacement)
                    // adType is a mutable global, so the placement used is whatever it holds at
                    // this moment.
                    val interstitialAdPlacement = SplashAdHelper.adType

                    activity.findViewById<TextView>(R.id.loading_textview).text = activity.getString(R.string.this_action_might_contains_ad)

                    // The SplashCallback built with tag 5 falls to the else branch, so when
                    // showInterstitialAd invokes it with a String the activity records the splash
                    // ad as dismissed.
                    showInterstitialAd(
                        activity,
                        interstitialAdPlacement,
                        FileOpenClickListener(activity, 4),
                        SplashCallback(activity, 5)
                    )
                    // The progress animation starts only after both ad requests have been issued.
                    activity.startProgressAnimation()
                }
            }

            else -> {
                value as String
                activity.isSplashAdDismissed = true
            }
        }
    }
}
