/*
 * Deletes each given file, trying SD-card removal for external paths and local deletion otherwise,
 * and appends each removed file's absolute path to deletedPaths. Each removed file is rescanned by
 * the media scanner and dropped from allStorageFilesVm. After the loop, homeVm.deleteData receives
 * the whole list. On API 25 and above, when com.bumptech.glide.f_2.x returns true, the
 * ShortcutManager and the list go to g0_2.u. The progress dialog is then dismissed on the main
 * thread.
 */
package app.main.tasks

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.appcompat.widget.g0_2
import androidx.core.content.ContextCompat
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * deletedPaths is both input and output: any entries already in it when the function is called are
 * also passed to homeVm.deleteData and g0_2.u.
 */
suspend fun MainActivity.deleteFilesCoroutine(
    paths: ArrayList<String>,
    deletedPaths: ArrayList<String>,
) {
    for (x in paths.indices) {
        val selectedFile = File(paths[x])

        (application as MyApplication).isLoading = true
        Log.e("isFileDeleteOutside1", (this.application as MyApplication).isLoading.toString())

        // The && short-circuits: a non-external path skips SD-card deletion, and an external file
        // whose SD-card deletion fails falls through to deleteLocalFile.
        if (AppUtils.isExternalPath(this@deleteFilesCoroutine, selectedFile) && AppUtils.deleteFileFromSdCard(
                this@deleteFilesCoroutine,
                selectedFile
            )
        ) {
            deletedPaths.add(selectedFile.absolutePath)
            // The scan result is ignored; the empty listener only satisfies the call.
            MediaScannerConnection.scanFile(
                this@deleteFilesCoroutine,
                arrayOf(selectedFile.absolutePath),
                null,
                MediaScannerConnection.OnScanCompletedListener { _: String?, _: Uri? ->
                })

        } else {

            if (AppUtils.deleteLocalFile(
                    this@deleteFilesCoroutine, selectedFile.absolutePath
                )
            ) {
                deletedPaths.add(selectedFile.absolutePath)
                MediaScannerConnection.scanFile(
                    this@deleteFilesCoroutine,
                    arrayOf(selectedFile.absolutePath),
                    null,
                    MediaScannerConnection.OnScanCompletedListener { _: String?, _: Uri? ->
                        Log.e(
                            "FILE_DELETE",
                            "true"
                        )
                    })
            }
        }
        // Runs only for paths whose deletion succeeded.
        if (deletedPaths.contains(selectedFile.absolutePath)) {
            allStorageFilesVm.value.deleteDocByPath(arrayListOf(selectedFile.absolutePath))
        }
    }

    // This is called even when paths is empty; both callbacks are empty.
    homeVm.deleteData(
        deletedPaths,
        object : CallbackListeners {
            override fun onRequestDataCallback() {}
            override fun onDataFailed(str: String?) {}
        }
    )

    // N_MR1 is API 25, the level that introduced ShortcutManager.
    if (com.bumptech.glide.f_2.x(this@deleteFilesCoroutine) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val mShortcutManager = ContextCompat.getSystemService(
            this@deleteFilesCoroutine,
            ShortcutManager::class.java
        )
        var singleShortcut: List<ShortcutInfo>? = null

        if (mShortcutManager != null) {
            singleShortcut = mShortcutManager.pinnedShortcuts

        }
        val shortcutListIds = ArrayList<String>()
        if (singleShortcut != null) {
            for (shortcutInfoId in singleShortcut) {
                shortcutListIds.add(shortcutInfoId.id)
            }
        }

        mShortcutManager?.let {
            g0_2.u(
                it,
                deletedPaths
            )
        }
    }

    withContext(Dispatchers.Main) {
        dismissProgressCoroutine()
    }

}
