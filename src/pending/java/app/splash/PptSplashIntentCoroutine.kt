package app.splash

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT

/**
 * Resolves the file path from the splash activity's intent data, then flags on the application
 * whether that data was present.
 */
class PptSplashIntentCoroutine(private val activity: SplashActivityForPPT, private val intent: Intent?) {
    operator fun invoke() {
        val intentMimeType = activity.intentMimeType
        val uri = activity.intentData
        // The intent is force-unwrapped, so a null intent throws before the flag is written.
        SplashActivityForPPT.resolveFilePath(activity, uri, intent!!)

        val myApplication = activity.applicationContext as MyApplication
        myApplication.hasIntentUri = activity.intentData != null
    }
}
