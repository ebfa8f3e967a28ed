/*
 * Routes splash-screen callbacks for the PDF splash activity: one class fills several callback
 * slots, and kind picks the action. Kinds 0 and 2 store file lists on the application object, and
 * kind 1 starts the progress animation. Kind 3 asks for user consent and hands a new kind-4
 * instance to ConsentHelper as the consent callback. Kind 4 then either applies consent and
 * initializes AdsManagerX, or starts the animation without ads.
 */
package app.splash

import android.util.Log
import com.hm.admanagerx.AdsManagerX
import app.ads.listing.ConsentHelper
import helpers.applyUserConsent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF

internal class PdfSplashCallback(
    val activity: SplashActivityForPDF,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Every branch returns Unit; an argument of the wrong type, or null, throws at the branch's
     * cast instead.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val splash = this.activity
        when (this.kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Nothing>
                val initialState = SplashActivityForPDF.INITIAL_STATE
                val application = splash.application as MyApplication
                application.recentFiles = list
                return unit
            }

            1 -> {
                p1 as Boolean
                val initialState = SplashActivityForPDF.INITIAL_STATE
                // Passes true, while the consent-declined path in the last branch passes false.
                splash.startProgressAnimation(true)
                return unit
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Nothing>
                val initialState = SplashActivityForPDF.INITIAL_STATE
                val application = splash.application as MyApplication
                application.selectedFiles = list
                Log.e("Spppalshhh", "Yes")
                return unit
            }

            3 -> {
                p1 as Boolean
                val initialState = SplashActivityForPDF.INITIAL_STATE
                AdsLogger.log("SplashActivityForDOCX Firebase Initialized")
                // Kind 4 is reached only through this callback, so the consent request must come
                // after this step.
                ConsentHelper.requestConsent(splash, PdfSplashCallback(splash, 4))
                return unit
            }

            else -> {
                // Kind 4 and any other value outside 0–3 land here, and the argument must be the
                // Boolean consent result.
                val booleanValue = p1 as Boolean
                val initialState = SplashActivityForPDF.INITIAL_STATE
                if (booleanValue) {
                    applyUserConsent(splash)
                    val application = splash.application as MyApplication
                    AdsManagerX.init(application, true, PdfSplashStepAction(splash, 0))
                } else {
                    AdsLogger.log("consent not granted yet - splash ad skipped, consent form shows on home")
                    splash.startProgressAnimation(false)
                }
                return unit
            }
        }
    }
}
