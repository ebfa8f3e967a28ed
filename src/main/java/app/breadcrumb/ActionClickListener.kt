/*
 * Handles clicks on the file manager screen's controls, with the action code fixed when the
 * listener is built: 0 closes the activity, 1 checks storage access again, and any other value
 * opens the search screen.
 */
package app.breadcrumb

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import app.ads.listing.appConfig
import app.ads.listing.disableClickTemporarily
import app.ads.listing.getStoragePermissionState

class ActionClickListener(val activity: FileMangerActivity, val action: Int) : View.OnClickListener {

    override fun onClick(it: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // Re-checks storage access; Android 11+ runs the registered callback, older versions open the app settings page.
                activity.storageState = activity.getStoragePermissionState()
                Log.e("PermissionStatus_2", activity.storageState)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // appConfig is nullable, and the safe call does nothing when it is null, so on
                    // Android 11 and later the click then only refreshes storageState.
                    appConfig?.invoke()
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Log.e("SETTing", "OPEN Setting")
                    activity.startActivityForResult(intent, 101)
                    // The activity keeps 101 in settingsReturnCode, the same request code passed
                    // to startActivityForResult just above.
                    activity.settingsReturnCode = 101

                }
            }

            else -> {
                activity.startActivity(Intent(activity, SearchActivity::class.java))
                // A null view makes it!! throw here, after the search screen has already been
                // started.
                disableClickTemporarily(it!!)
            }
        }
    }
}
