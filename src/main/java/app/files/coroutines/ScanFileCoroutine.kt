/*
 * Main-thread steps of the rename and duplicate flows, under the name their callers use
 * (RenameFileCoroutine, DuplicatePdfCopier):
 * - (path): the rename is done; the lists follow the rows the view models updated, and an open
 *   office viewer takes the new path (as ListLoadCoroutine 0 does after the SD-card rename).
 * - (dialog): the rename dialog closes before the rename goes through the granted SD-card tree.
 * - (activity, path): the duplicated file is handed to the media scanner so it is indexed.
 */
package app.files.coroutines

import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import android.util.Log
import kotlin.jvm.internal.Ref

fun ScanFileCoroutine(path: String) {
    Log.d("ScanFileCoroutine", "renamed to $path")
    app.util.AppUtils.onFileRenamed?.invoke(path)
}

fun ScanFileCoroutine(dialog: Dialog) {
    if (dialog.isShowing) dialog.dismiss()
}

fun ScanFileCoroutine(activity: Activity, path: Ref.ObjectRef<String>) {
    MediaScannerConnection.scanFile(activity, arrayOf(path.element), null, null)
}
