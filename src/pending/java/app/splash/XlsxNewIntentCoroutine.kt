/*
 * Resolves the file path from an incoming intent for the XLSX splash activity. Kind 0 also sets
 * the application's isFirstLaunch flag from the activity's uri; any other kind logs and only
 * resolves the path.
 */
package app.splash

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

class XlsxNewIntentCoroutine(
    private val activity: SplashActivityForXLSX,
    private val intent: Intent,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                val b = activity
                // isFirstLaunch is read from b.uri after this call and is true whenever uri is
                // non-null.
                SplashActivityForXLSX.resolveFilePathFromIntent(b, b.uri, intent)
                (b.applicationContext as MyApplication).isFirstLaunch = (b.uri != null)
            }
            else -> {
                Log.e("FrommmNewIntent", "yes")
                val b = activity
                // Unlike kind 0, this path leaves isFirstLaunch untouched.
                SplashActivityForXLSX.resolveFilePathFromIntent(b, b.uri, intent)
            }
        }
    }
}
