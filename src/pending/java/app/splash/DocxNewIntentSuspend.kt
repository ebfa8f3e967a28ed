/*
 * Handles an incoming intent for the DOCX splash by resolving its file path, in one of two modes
 * chosen by kind.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.util.Log
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX

internal class DocxNewIntentSuspend(
    private val activity: SplashActivityForDOCX,
    private val intent: Intent,
    private val kind: Int
) {
    public suspend fun run() {
        when (this.kind) {
            0 -> {
                SplashActivityForDOCX.resolveFilePath(activity, activity.dataUri, intent)
                // dataUri is read after resolveFilePath returns, so the flag is true only if a URI
                // is set by then; the cast throws if the application is not a MyApplication.
                val applicationContext: Context? = activity.applicationContext
                (applicationContext as MyApplication).isFirstLaunch = activity.dataUri != null
            }

            else -> {
                // Any kind other than 0 leaves the first-launch flag untouched.
                Log.e("FrommmNewIntent", "yes")
                SplashActivityForDOCX.resolveFilePath(activity, activity.dataUri, intent)
            }
        }
    }
}
