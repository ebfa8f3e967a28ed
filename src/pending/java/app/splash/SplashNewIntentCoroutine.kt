/*
 * Resolves the file path from an incoming intent for the splash activity. Kind 0 also sets the
 * application's isFirstLaunch flag from dataUri; any other kind logs and only resolves the path.
 */
package app.splash

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class SplashNewIntentCoroutine(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                val b = activity
                // isFirstLaunch is read from b.dataUri after this call and is true whenever
                // dataUri is non-null.
                SplashActivity.resolveFilePath(b, b.dataUri, intent)
                (b.applicationContext as MyApplication).isFirstLaunch = (b.dataUri != null)
            }
            else -> {
                Log.e("FrommmNewIntent", "yes")
                val b = activity
                // Unlike kind 0, this path leaves isFirstLaunch untouched.
                SplashActivity.resolveFilePath(b, b.dataUri, intent)
            }
        }
    }
}
