/*
 * Deletes one file as a suspend task and keeps the shortcut flag, both view models, the media
 * store and the progress dialog in step with it. A normal delete is tried first. If that fails, a
 * second check decides whether the SD-card route is taken, which either asks for folder permission
 * or deletes through the saved SD-card directory. MyApplication.isLoading is raised at the start
 * and lowered on the paths that finish.
 */
package app.ads.listing

import android.app.Dialog
import android.media.MediaScannerConnection
import androidx.fragment.app.FragmentActivity
import com.hm.admanagerx.utility.TinyDB
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.main.MediaScanLogger
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class DeleteFileTask(
    val activity: FragmentActivity,
    val file: File, val homeVm: HomeVM, val storageVm: AllStorageFilesVM, val dialog: Dialog
) {

    suspend fun run() {
        val contComponent = activity.application as MyApplication
        contComponent.isLoading = true

        // A true flag stored under the file's absolute path is cleared and dynamic shortcuts are
        // refreshed before any delete is tried.
        if (TinyDB.getInstance(activity).getBoolean(file.absolutePath)) {
            TinyDB.getInstance(activity).putBoolean(file.absolutePath, false)
            updateDynamicShortcuts(activity, file.absoluteFile)
        }

        val success: Boolean = deleteFileByPath(activity, file.absolutePath)
        if (success) {

            // Both lists drop the path and the media store is rescanned only after the delete
            // succeeded; the two delete routes pass 2 and 3 to MediaScanLogger.
            homeVm.deleteDocByPath(arrayListOf(file.absolutePath))
            storageVm.deleteDocByPath(arrayListOf(file.absolutePath))
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(file.absolutePath), null,
                MediaScanLogger(2)
            )
            contComponent.isLoading = false
            withContext(Dispatchers.Main) {
                DeleteFileCoroutine(activity, dialog, null, 0).invoke(this, null)
            }
        } else {
            // The file may sit on the SD card, which needs its own permission
            if (isSDCardPath(activity, file)) {

                dialog.dismiss()

                // An empty stored SDCardPermittedDir means no SD-card folder is on record, so the
                // user is sent to grant one on the main thread and nothing is deleted here.
                if (TinyDB.getInstance(activity).getString("SDCardPermittedDir", "") == "") {
                    withContext(Dispatchers.Main) {
                        DialogUtils.showSdCardPermissionDialog(activity)
                    }
                } else {
                    val deletedSuccessful: Boolean =
                        deleteFileFromSdCard(activity, file)
                    if (deletedSuccessful) {
                        homeVm.deleteDocByPath(arrayListOf(file.absolutePath))
                        storageVm.deleteDocByPath(arrayListOf(file.absolutePath))
                        MediaScannerConnection.scanFile(
                            activity,
                            arrayOf(file.absolutePath),
                            null,
                            MediaScanLogger(3)
                        )

                        contComponent.isLoading = false


                        withContext(Dispatchers.Main) {
                            DeleteFileCoroutine(activity, dialog, null, 1).invoke(this, null)
                        }
                    } else {
                        contComponent.isLoading = false

                        withContext(Dispatchers.Main) {
                            DeleteFileCoroutine(activity, dialog, null, 2).invoke(this, null)
                        }
                    }

                }
            } else {
                // Neither delete route applies, so the loading flag is cleared and the dialog
                // closed with the lists unchanged.
                contComponent.isLoading = false

                withContext(Dispatchers.Main) {
                    DeleteFileCoroutine(activity, dialog, null, 2).invoke(this, null)
                }
            }
        }
    }


}
