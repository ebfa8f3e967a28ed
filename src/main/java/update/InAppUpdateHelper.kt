/*
 * In-app update through Play's app-update library: starts the update flow a remote switch asks
 * for, and finishes a flexible update that has been downloaded.
 */
package update

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.inappupdate.UpdateFailureListener
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

object InAppUpdateHelper {
    /** mode "force"/"immediate" gives the immediate flow, "flexible" the flexible one; onFailure when Play can't answer. */
    fun startUpdate(activity: Activity, requestCode: Int, mode: String, launcher: ActivityResultLauncher<IntentSenderRequest>, onFailure: () -> Unit) {
        val manager = AppUpdateManagerFactory.create(activity)
        val type = if (mode == "flexible") AppUpdateType.FLEXIBLE else AppUpdateType.IMMEDIATE
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.newBuilder(type).build())
            }
        }.addOnFailureListener(UpdateFailureListener(onFailure))
    }

    /** A flexible update already downloaded is installed. */
    fun checkUpdate(activity: Activity, view: View?) {
        val manager = AppUpdateManagerFactory.create(activity)
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate()
        }
    }
}
