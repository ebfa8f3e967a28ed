/*
 * Each factory here returns a suspend lambda that a caller launches later, so nothing runs until
 * that lambda is invoked. Most of them wrap a single UI or storage step, such as showing or
 * dismissing a dialog, refreshing an adapter, posting a selection to shared live data or showing a
 * toast. The larger ones scan MediaStore rows into the activity's file list and hand it to the
 * view model, or trim a disk cache and rewrite its journal while holding the cache's lock. Blocks
 * that touch views have to be run on the Android main thread.
 */
package app.files.coroutines

import android.app.Dialog
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import app.ads.listing.AppContextProvider
import app.ads.listing.AppState
import app.ads.listing.BasePermissionActivity
import app.ads.listing.getExtensionLower
import app.ads.listing.textCallback
import app.cache.CachedListSource
import app.counters.CounterHolder
import app.dialogs.ProgressDialog
import app.diskcache.DiscardSink
import app.diskcache.DiskLruCache
import app.formats.FormatSupport
import app.pellato.PellaToFragment
import adapter.FileListAdapter2
import com.lorvivo.editor.pdf.PdfEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import java.io.File
import java.io.IOException

/**
 * Ignores the current value it is given and always returns newData, so when used as a transform it
 * replaces whatever was stored.
 */
fun replaceStoredDataTask(newData: StoredData): suspend (StoredData) -> StoredData = { newData }


/**
 * PdfEngine.ensureLibrary runs before block on every invocation, and block's result is returned
 * unchanged.
 */
fun <T> pdfEngineTask(block: () -> T): suspend CoroutineScope.() -> T = {
    PdfEngine.ensureLibrary()
    block()
}


fun loadAllStorageFilesTask(activity: MainFileManagerActivity): suspend CoroutineScope.() -> Unit = {
    with(activity) {
        var fileDirItem: All_Storage_Files_RealmDataModel
        try {
            // The query takes the activity's uri, projection, selection and sort order; a null
            // cursor skips straight to inserting whatever allFilesList already holds.
            val cursor = contentResolver.query(uri, projection.value, selection, selectionArgs, sortOrder)
            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    var path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    // The name is the text after the last slash, so /sdcard/Docs/a.pdf gives
                    // a.pdf, and a path with no slash is kept whole.
                    val name1 = path.substringAfterLast('/')
                    val date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))

                    getExtensionLower(path)

                    // Rows whose file no longer exists on disk are skipped, so the list holds only
                    // paths that existed at scan time.
                    if (File(path).exists()) {
                        fileDirItem = All_Storage_Files_RealmDataModel(
                            path,
                            name1,
                            date,
                        )
                        // Items are appended to the existing list, so a second run adds the same
                        // files again.
                        allFilesList.add(fileDirItem)
                    }
                }
                } finally {
                    cursor.close()
                }
            }
            Log.e("SSSAAAZZZZ", allFilesList.size.toString())

            allFilesViewModel.value.insertAllFiles(allFilesList) {
            }
        } catch (e: Exception) {
            // Any exception from the query or the insert is logged and swallowed, so this lambda
            // does not throw to its launcher.
            Log.e("SSSAAAIIISSSUUE", e.message.toString())
        }
    }
}


fun appContextProviderTask(context: Context): suspend CoroutineScope.() -> AppContextProvider = {
    AppContextProvider(context)
}

fun showProgressTask(dialog: ProgressDialog): suspend CoroutineScope.() -> Unit = { dialog.show() }

/**
 * Runs as a flow collector block and bumps the holder's shared atomic counter once for each
 * invocation.
 */
fun <T> incrementCounterTask(holder: CounterHolder): suspend FlowCollector<T>.() -> Unit = {
    holder.counter.incrementAndGet()
}

fun refreshOtherFilesTask(fragment: PellaToFragment): suspend CoroutineScope.() -> Unit = {
    val adapter = fragment.adapter
    if (adapter != null) {
        adapter.files = fragment.otherFiles
        adapter.notifyDataSetChanged()
    }
}

fun cachedListTask(source: CachedListSource): suspend CoroutineScope.() -> Any? = {
    source.listStore.getCachedList()
}

fun diskCacheCleanupTask(cache: DiskLruCache): suspend CoroutineScope.() -> Unit = {
    synchronized(cache) {
        // Does nothing before the cache is initialized or after it is closed.
        if (!cache.initialized || cache.closed) return@synchronized
        try {
            cache.trimToSize()
        } catch (e: IOException) {
            // A failed trim is only flagged, so the journal step below still runs.
            cache.mostRecentTrimFailed = true
        }
        try {
            // Rewrite the journal once enough operations have piled up
            if (cache.operationsSinceRewrite >= 2000) {
                // Because the check is >=, exactly 2000 operations already triggers the rewrite,
                // while 1999 leaves the journal as it is.
                cache.writeJournal()
            }
        } catch (e: IOException) {
            cache.mostRecentRebuildFailed = true
            // Flags the failed rebuild and replaces journalWriter with one built over DiscardSink,
            // in place of the writer that failed.
            cache.journalWriter = com.bumptech.glide.c_2.h(DiscardSink())
        }
    }
}

/**
 * FormatSupport is notified first, then a short toast shows the FileDoesNotSupport string.
 */
fun unsupportedFileToastTask(activity: BasePermissionActivity): suspend CoroutineScope.() -> Unit = {
    FormatSupport.onUnsupported()
    Toast.makeText(
        activity,
        activity.resources.getString(R.string.FileDoesNotSupport),
        Toast.LENGTH_SHORT
    ).show()
}


/**
 * textCallback is a shared nullable, so when it is unset the text is dropped silently.
 */
fun textCallbackTask(text: String): suspend CoroutineScope.() -> Unit = {
    textCallback?.invoke(text)
}

fun dismissDialogTask(dialog: Dialog): suspend CoroutineScope.() -> Unit = { dialog.dismiss() }

/**
 * The adapter is redrawn first, then its selectedFiles are posted, which delivers them to
 * observers later on the main thread.
 */
fun refreshSelectionTask(adapter: FileListAdapter2): suspend CoroutineScope.() -> Unit = {
    adapter.notifyDataSetChanged()

    AppState.fileListLiveData.postValue(adapter.selectedFiles)
}

/**
 * The progress popup is dismissed before the activity's selection is reset.
 */
fun hideProgressTask(activity: FileListingActivity): suspend CoroutineScope.() -> Unit = {
    activity.Progress_popup_Dia.dismiss()

    activity.resetSelection()
}
