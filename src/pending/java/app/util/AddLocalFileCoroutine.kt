/*
 * Turns one file path into a file record with its name, path, size, extension and modification
 * time, marked as neither favorite nor recent, and passes it to the owner's view model. Paths
 * ending in .mtp or .pending only set the owner's active flag, and any other file raises a
 * new-file notification unless the app is locked.
 */
package app.util

import app.ads.listing.AppState

import android.util.Log
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

class AddLocalFileCoroutine(private val filePath: String, private val owner: RecursiveFileObserver) {

    fun addLocalFile() {
        val file = File(filePath)
        val data = AllFiles_RealmDataModel().apply {
            file_Name = file.name
            file_path = file.absolutePath
            // File.lastModified and length return 0 for a missing file, so a nonexistent path
            // still yields a record.
            file_lastModified = file.lastModified()
            file_lastOpen = 0L
            file_lastFvrt = 0L
            file_size = file.length()
            file_Is_Favorite = false
            file_Is_Recent = false
            extension = file.extension
        }

        owner.homeViewModel?.addLocalPDFData(data)
        if (filePath.endsWith(".mtp") || filePath.endsWith(".pending")) {
            Log.e("is_mtp_file", owner.active.toString())
            owner.active = true
        } else {
            if (!AppState.isLocked) {
                // The notification text is the localized new-file string, a space and the file
                // name.
                owner.application?.resources?.getString(R.string.new_file_found)?.let { newFile ->
                    owner.notifier?.showNewFileNotification(newFile + " " + file.name, file.absolutePath)
                }
            }
        }
    }
}
