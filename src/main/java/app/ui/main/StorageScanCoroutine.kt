/*
 * Runs one of three storage tasks for the main screen, chosen by the mode fixed at construction.
 * Mode 0 replaces the activity's recursive file observer on shared storage with a new one bound to
 * the home and storage view models. Mode 1 closes the progress dialog and leaves selection mode.
 * Any other mode queries the media store for documents, media and packages, drops hidden paths and
 * hands the list to the backup storage view model. All work reads and writes state held on the
 * activity, and scan runs on whatever thread calls it.
 */
package app.ui.main

import app.ads.listing.isHiddenPath
import android.database.Cursor
import android.provider.MediaStore
import android.util.Log
import app.ads.listing.RecursiveFileObserver
import app.projection.ProjectionLambda
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class StorageScanCoroutine(
    private val mode: Int,
    private val activity: MainActivity,
) {

    fun scan() {
        when (mode) {

            0 -> {
                try {
                    Log.e("Reccccccc", "Startt0")
                    Log.e("RecccObserver", activity.fileLoader.toString())
                    // The old observer is stopped before the field is overwritten, so only the new
                    // one keeps watching; on the first run the field is null and the safe call
                    // skips this.
                    activity.fileLoader?.stopWatching()

                    activity.fileLoader = activity.getHomeVM().let {
                        RecursiveFileObserver(
                            "storage/emulated/0",
                            it,
                            activity.storageViewModel.value,
                            activity.application as MyApplication
                        )
                    }
                    activity.fileLoader?.startWatching()
                } catch (e: Throwable) {
                    // Any failure is only printed; if construction throws, the field keeps the
                    // observer that was just stopped.
                    println(e.message)
                }

            }

            1 -> {
                // Dismiss is guarded by isShowing, so using this mode when no dialog is up leaves
                // the dialog alone.
                if (activity.Progress_popup_Dia.isShowing) {
                    activity.Progress_popup_Dia.dismiss()
                }
                activity.resetSelectionMode()

            }

            else -> {

                val wordFileList = ArrayList<All_Storage_Files_RealmDataModel>()

                activity.storageViewModelBackup.value.let {
                    val contentResolver = activity.contentResolver
                    val sortOrder =
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                    // The projection is built lazily from mode 8 and unwrapped once in the query;
                    // it must hold the DATA, DATE_MODIFIED and SIZE columns read below.
                    val columns = lazy(ProjectionLambda(8))

                    val mimetypes = arrayOf(
                        "application/pdf",
                        "audio/mpeg",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                        "application/msword",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "text/plain",
                        "image/jpg",
                        "image/jpeg",
                        "video/mp4",
                        "application/vnd.android.package-archive"
                    )
                    // Each "like ?" placeholder is bound in order to one entry of mimetypes, so
                    // the thirteen clauses must stay in step with the thirteen types; with no
                    // wildcards, each clause matches a single type.
                    var c: Cursor? = null
                    try {
                        c = contentResolver.query(
                            MediaStore.Files.getContentUri("external"),
                            columns.value as Array<String>,
                            "${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? ",
                            mimetypes,
                            sortOrder
                        )
                        // A null cursor ends the loop at once and leaves the list empty; rows
                        // arrive newest-modified first because of sortOrder.
                        while (c != null && c.moveToNext()) {
                            // A missing column makes getColumnIndex return -1 and the read throw,
                            // which the catch below absorbs.
                            val absolutePathOfImage: String =
                                c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                            // For /storage/emulated/0/Download/a.pdf this gives a.pdf; a path with
                            // no slash is kept whole.
                            val fName = absolutePathOfImage.substringAfterLast(
                                '/',
                                absolutePathOfImage
                            )
                            val file_dateModified =
                                c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                            val file_size =
                                c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                            // Paths judged hidden by isHiddenPath are skipped and never reach the
                            // stored list.
                            if (!isHiddenPath(absolutePathOfImage)) {
                                wordFileList.add(
                                    All_Storage_Files_RealmDataModel(
                                        absolutePathOfImage,
                                        fName,
                                        file_dateModified,
                                        file_size
                                    )
                                )
                            }
                        }
                        c?.close()
                        Log.e("SSSAAAZZZZ", wordFileList.size.toString())
                    } catch (e: java.lang.Exception) {
                        c?.close()
                        Log.e("SSSAAAIIISSSUUE", e.message.toString())
                    }

                    // This runs even after a caught failure and passes whatever rows were
                    // collected first, possibly none; the empty callback ignores completion.
                    it.insertAllFiles(wordFileList) {}

                }


            }

        }
    }
}
