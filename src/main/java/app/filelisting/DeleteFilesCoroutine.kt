/*
 * Deletes a batch of files for the file-listing screen, removing each from storage, the media
 * index and the stored documents. Every path whose delete succeeds is appended to the caller's
 * deletedFiles list, and that list then drives the later steps: clearing list data, disabling
 * pinned shortcuts with matching IDs, and finally closing the progress dialog on the main thread.
 */
package app.filelisting

import android.content.pm.ShortcutManager
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.util.AppUtils
import androidx.core.content.pm.ShortcutManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

suspend fun FileListingActivity.deleteFilesCoroutine(
    filePaths: ArrayList<String>,
    deletedFiles: ArrayList<String>

) {
    // The loading flag on the application is set on every pass, so it is already true before the
    // first delete starts.
    for (i in filePaths.indices) {

        val file = File(filePaths[i])
        (application as MyApplication).isLoading = true
        Log.e("isFileDeleteOutside1", (application as MyApplication).isLoading.toString())


        val mContext = this@deleteFilesCoroutine
        // The SD card route is tried first; if the path is on the SD card but that delete returns
        // false, the && fails and the else branch tries a local delete of the same file.
        if (AppUtils.isSDCardPath(mContext, file) && AppUtils.deleteFileFromSdCard(this@deleteFilesCoroutine, file)) {
            deletedFiles.add(file.absolutePath)
            // Scanning a path that no longer exists lets the media index drop its entry; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(
                this@deleteFilesCoroutine,
                arrayOf(file.absolutePath),
                null
            ) { _, _ -> }
        } else {
            if (AppUtils.deleteLocalFile(this@deleteFilesCoroutine, file.absolutePath)) {
                deletedFiles.add(file.absolutePath)
                MediaScannerConnection.scanFile(
                    this@deleteFilesCoroutine,
                    arrayOf(file.absolutePath),
                    null
                ) { _, _ -> }
            }
        }
        // Runs only for paths whose delete succeeded.
        if (deletedFiles.contains(file.absolutePath)) {
            storageViewModel.deleteDocByPath(listOf(file.absolutePath))
        }
    }

    // All successful paths go in one call after the loop, not one call per file.
    homeViewModel.deleteData(
        deletedFiles,
        FileListingCallback(this@deleteFilesCoroutine, 3)
    )


    if (ShortcutManagerCompat.isRequestPinShortcutSupported(this@deleteFilesCoroutine)) {
        // ShortcutManager exists only from API 25 (N_MR1), so older devices skip shortcut cleanup
        // even when pinning is supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager =
                ContextCompat.getSystemService(this@deleteFilesCoroutine, ShortcutManager::class.java)
            val pinnedShortcut = shortcutManager?.pinnedShortcuts
            val shortcutIds = ArrayList<String>()
            if (pinnedShortcut != null) {
                for (shortcutInfo in pinnedShortcut) {
                    shortcutIds.add(shortcutInfo.id)
                }
            }
            // Shortcut IDs are expected to equal file paths here, so each deleted path disables
            // the shortcut with that ID.
            shortcutManager?.let { it.disableShortcuts(deletedFiles) }
        }
    }

    // Closing the dialog touches views, so it is switched to the main thread whatever dispatcher
    // this suspend function runs on.
    withContext(Dispatchers.Main) {
        dismissProgressCoroutine()
    }
}
