/*
 * Runs one XLSX splash step chosen by kind. Kind 3 asks for consent and passes a kind 4 callback,
 * so kind 4 gets the result and either starts ads or starts the splash animation with false; kind
 * 1 starts the animation with true. Kinds 0 and 2 store file lists on the application.
 */
package app.splash

import android.util.Log
import app.ads.applyUserConsent
import app.ads.listing.ConsentHelper
import com.hm.admanagerx.AdsManagerX
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

class XlsxSplashCallback(
    private val activity: SplashActivityForXLSX,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // p1 must be a List here, or the cast throws ClassCastException.
                val v = p1 as List<Nothing>
                val b = activity
                (b.application as MyApplication).recentFiles = (v)
            }
            1 -> {
                val b = activity
                b.startSplashAnimation(true)
            }
            2 -> {
                val v = p1 as List<Nothing>
                val b = activity
                (b.application as MyApplication).selectedFiles = (v)
                Log.e("Spppalshhh", "Yes")
            }
            3 -> {
                val b = activity
                AdConsentHelper.logDebug("SplashActivityForDOCX Firebase Initialized")
                // The consent request reports back through kind 4 of this same class.
                ConsentHelper.requestConsent(b, XlsxSplashCallback(b, 4))
            }
            else -> {
                // Result of the consent request: only initialise ads once consent is granted
                val canShow = p1 as Boolean
                // p1 must be a Boolean here, or the cast throws ClassCastException.
                val b = activity
                if (canShow) {
                    // User consent is applied before AdsManagerX.init runs.
                    b.applyUserConsent()
                    // XlsxSplashAdCallback with kind 0 is the callback passed to the ads
                    // initialisation.
                    AdsManagerX.init(b.application as MyApplication, true, XlsxSplashAdCallback(b, 0))
                } else {
                    AdConsentHelper.logDebug("consent not granted yet - splash ad skipped, consent form shows on home")
                    // Without consent, no ad setup happens and the animation starts with false.
                    b.startSplashAnimation(false)
                }
            }
        }
    }
}
