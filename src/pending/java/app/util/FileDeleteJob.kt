/*
 * Deletes a file for an activity and keeps app state in step with the deletion. It first raises
 * MyApplication.isLoading and then tries a local delete; on success it drops the path from both
 * view models, rescans it and reports success on the main thread. If that fails and
 * AppUtils.extensionCache returns true, it dismisses the dialog and falls back to SD card deletion
 * through the stored permitted directory. When no directory is stored, it asks for SD card
 * permission, the one branch that leaves isLoading set.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import app.ui.AppPrefs as PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

//Check InApp File Delete
suspend fun Activity.runFileDelete(
    targetFile: File,
    dashboardViewModel: HomeVM,
    storageFilesDashboardViewModel: AllStorageFilesVM,
    loadingDialog: Dialog
) {
    (application as MyApplication).isLoading = true
    // A true boolean pref keyed by the absolute path, such as "/storage/emulated/0/a.pdf", is
    // cleared, and AppUtils.addDynamicShortcut is called with the file before deletion.
    if (PrefsHelper.getPrefs(this).prefs.getBoolean(targetFile.absolutePath, false)) {
        PrefsHelper.getPrefs(this).putBoolean(targetFile.absolutePath, false)
        AppUtils.addDynamicShortcut(this, targetFile.absoluteFile)
    }

    if (AppUtils.deleteLocalFile(this, targetFile.absolutePath)) {

        dashboardViewModel.deleteDocByPath(arrayListOf(targetFile.absolutePath))
        storageFilesDashboardViewModel.deleteDocByPath(arrayListOf(targetFile.absolutePath))
        MediaScannerConnection.scanFile(this, arrayOf(targetFile.absolutePath), null, ScanCompletedListener(0))
        (application as MyApplication).isLoading = false
        // isLoading is cleared before switching to the main thread, where the dialog and the
        // notice are handled.
        withContext(Dispatchers.Main) {
            notifyDeleteSuccess(loadingDialog)
        }
    } else {
        val hasExtension = AppUtils.extensionCache(this, targetFile)
        if (hasExtension) {
            loadingDialog.dismiss()
            val sdCardPermissionPath = PrefsHelper.getPrefs(this).getString("SDCardPermittedDir", "")
            // An empty stored path means no SD card directory has been granted yet.
            if (sdCardPermissionPath != "") {
                // If the SD card deletion fails, the deleting flag is cleared and a failure notice
                // is shown.
                if (AppUtils.deleteFileFromSdCard(this, targetFile)) {
                    dashboardViewModel.deleteDocByPath(arrayListOf(targetFile.absolutePath))
                    storageFilesDashboardViewModel.deleteDocByPath(arrayListOf(targetFile.absolutePath))
                    MediaScannerConnection.scanFile(this, arrayOf(targetFile.absolutePath), null, ScanCompletedListener(1))
                    (application as MyApplication).isLoading = false
                    withContext(Dispatchers.Main) {
                        notifyDeleteFromSdCard(loadingDialog)
                    }
                } else {
                    (application as MyApplication).isLoading = false
                    withContext(Dispatchers.Main) {
                        notifyDeleteFailed(loadingDialog)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    requestSdCardPermission()
                }
            }
        } else {
            (application as MyApplication).isLoading = false
            withContext(Dispatchers.Main) {
                notifyDeleteFailed(loadingDialog)
            }
        }
    }
}
