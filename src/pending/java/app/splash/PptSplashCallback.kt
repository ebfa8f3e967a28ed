/*
 * Handles one asynchronous result for the splash activity, choosing the action by kind: 0 and 1
 * store string lists on the application, 2 starts setup, any other kind starts the progress
 * animation.
 */
package app.splash

import android.util.Log
import com.ironsource.zw
import listeners.SetupListener
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT
import setup.SetupManager

class PptSplashCallback(private val activity: SplashActivityForPPT, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // The argument must be a non-null list; null throws NullPointerException.
            0 -> { val list = (p1 as List<String?>?)!!; (activity.application as MyApplication).itemList = list }
            1 -> { val list = (p1 as List<String?>?)!!; (activity.application as MyApplication).extraItemList = list; Log.e("Spppalshhh", "Yes") }
            2 -> {
                // A non-Boolean argument throws ClassCastException; the Boolean's value is not
                // otherwise used.
                p1 as Boolean
                InterstitialAdManager.log("SplashActivityForDOCX Firebase Initialized")
                SetupManager.Companion.getInstance(activity).start(activity, zw(activity, 26), SetupListener())
            }
            else -> {
                p1 as Boolean
                activity.startProgressAnimation()
            }
        }
    }
}
