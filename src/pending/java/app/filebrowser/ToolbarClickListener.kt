/*
 * One listener serves the file manager screen's toolbar buttons, and action picks the behavior: 0
 * finishes the activity, 1 records the storage permission state and sends the user to settings,
 * and any other value opens SearchActivity. On Android 11 and later, the settings step runs
 * AppUtils.openSettingsAction when it is set. Earlier versions open the app's details page for
 * result with request code 101.
 */
package app.filebrowser

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class ToolbarClickListener(
    private val activity: FileMangerActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Close button
                activity.finish()
            }

            1 -> {
                // Permission/setting button
                val permissionStatus = AppUtils.getStoragePermissionState(activity)
                activity.permissionState = permissionStatus
                Log.e("PermissionStatus_2", permissionStatus)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val settingAction = AppUtils.openSettingsAction
                    if (settingAction != null) settingAction.invoke()
                } else {
                    // Uri.fromParts with a null fragment builds a package: URI naming this app,
                    // the form the application details settings screen expects.
                    val intent = Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", activity.packageName, null as String?)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Log.e("SETTing", "OPEN Setting")
                    activity.startActivityForResult(intent, 101)
                    // The stored requestCode matches the code passed to startActivityForResult
                    // just above.
                    activity.requestCode = 101
                }
            }

            else -> {
                // Search button
                activity.startActivity(Intent(activity, SearchActivity::class.java))
                // After search is launched, the tapped view's clicks are briefly disabled through
                // AppUtils.
                AppUtils.disableClickTemporarily(view)
            }
        }
    }
}
