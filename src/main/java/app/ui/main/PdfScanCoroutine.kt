/*
 * Suspending counterpart that dispatches on mode. Mode 0 reuses StorageScanCoroutine's observer
 * restart. Mode 1 turns the paths held in AppState.fileListLiveData into content URIs and passes
 * them to PaywallUiUpdateCoroutine on the main thread. Any other mode scans the media store for
 * PDFs, office documents and text files, keeps non-hidden ones, splits each into name, path and
 * lowercase extension, logs the time taken in whole seconds and saves the list through the home
 * view model. Callers choose the thread, and only mode 1 switches to Main itself.
 */
package app.ui.main

import app.ads.listing.isHiddenPath
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import app.lambda.PaywallUiUpdateCoroutine
import app.ads.listing.AppState
import app.projection.ProjectionLambda
import app.home.DocFilesFragment
import app.textfiles.TextFilesFragment
import app.ui.filelist.PptFilesFragment
import app.viewmodel.SolnoNixFragment
import ui.pdffiles.PdfFilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import java.io.File
import java.util.Locale

class PdfScanCoroutine(
    private val mode: Int,
    private val activity: MainActivity,
) {
    suspend fun scan() {
        when (mode) {

            0 -> {
                // coroutineScope only waits for its children; the call inside does not suspend, so
                // it runs straight through on the current dispatcher.
                coroutineScope {
                    StorageScanCoroutine(0, activity).scan()
                }
            }

            1 -> {
                val fileList: ArrayList<Uri> = ArrayList()
                // Both reads use !!, so a null list value throws; the list is read again on each
                // pass, so its size and items must not change mid-loop.
                for (i in 0 until AppState.fileListLiveData.value!!.size) {
                    val pdfIem = AppState.fileListLiveData.value!![i];
                    // FileProvider maps each path to a content URI under the given authority; a
                    // path outside the provider's configured roots makes getUriForFile throw, and
                    // nothing here catches it.
                    fileList.add(
                        FileProvider.getUriForFile(
                            activity,
                            "pdf.documentreader.pdfreader.documentviewer",
                            File(pdfIem)
                        )
                    )
                }
                // The update is switched to Main because the URIs are built on the caller's
                // dispatcher, which may be a background one.
                withContext(Dispatchers.Main) {
                    PaywallUiUpdateCoroutine(fileList, activity, 9).invoke()
                }

            }

            else -> {
                val state = MainActivity.DEFAULT_STATE;
                activity.getHomeVM().let {
                    val contentResolver = activity.contentResolver
                    val sortOrder =
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                // --------- search time------
                val startTime = System.currentTimeMillis()
                    val wordFileList = ArrayList<AllFiles_RealmDataModel>()
                    // The projection comes from mode 7 and is unwrapped once in the query; it must
                    // supply DATA, DATE_MODIFIED and SIZE.
                    val columns = lazy(ProjectionLambda(7))

                    val mimetypes = arrayOf(
                        "application/pdf",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                        "application/msword",
                        "application/vnd.ms-word.template.macroEnabled.12",
                        "application/mspowerpoint",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "text/plain"
                    )
                    try {

                        // Eleven "like ?" clauses pair in order with the eleven mime types, so
                        // adding a type means adding a clause.
                        val c = contentResolver.query(
                            MediaStore.Files.getContentUri("external"),
                            columns.value as Array<String>,
                            "${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} like ? ",
                            mimetypes,
                            sortOrder
                        )
                        // Rows come newest-modified first, and a null cursor leaves the list
                        // empty.
                        try {
                        while (c != null && c.moveToNext()) {
                            val absolutePathOfImage: String =
                                c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                            val file_dateModified =
                                c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                            val file_size =
                                c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                            val f = File(absolutePathOfImage)
                            if (!isHiddenPath(absolutePathOfImage)) {
                                // For /docs/a.pdf the name becomes "a." and the path "/docs/a.",
                                // with extension "pdf"; the suffix match is case-sensitive against
                                // the lowercased extension, so A.PDF keeps its full name and path.
                                wordFileList.add(
                                    AllFiles_RealmDataModel(
                                        f.getName(),

                                        f.getAbsolutePath(),
                                        file_dateModified, 0,
                                        0, file_size, false,
                                        false,
                                        f.extension.lowercase(Locale.ROOT)
                                    )
                                )
                            }

                        }
                        } finally {
                            c?.close()
                        }
                        Log.e("SSSAAAZZZZ", wordFileList.size.toString())
                    } catch (e: java.lang.Exception) {
                        Log.e("SSSAAAIIISSSUUE", e.message.toString())
                    }
                val endTime = System.currentTimeMillis()
                    val elapsedTime = endTime - startTime
                    // Integer division truncates, so 1999 ms logs as 1 and anything under a second
                    // logs as 0.
                    val elapsedSeconds = elapsedTime / 1000
                    Log.e("Elapsed_Time:", elapsedSeconds.toString())

                // The list is saved even after a caught failure, holding whatever rows were read
                // before it, possibly none.
                // Once the rows are stored (on Main), the typed tabs, which queried once while the
                // scan ran, query again; the All tab follows its LiveData.
                it.saveLocalPDFData(wordFileList,{ activity.supportFragmentManager.fragments.filter { f -> f.view != null }.forEach { f ->
                    when (f) { is PdfFilesFragment -> f.observeFiles(); is PptFilesFragment -> f.loadFiles(); is SolnoNixFragment -> f.loadFiles(); is DocFilesFragment -> f.loadFiles(); is TextFilesFragment -> f.loadFiles() } } })
                }
            }
        }


    }

}
