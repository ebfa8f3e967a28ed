/*
 * A view model over the storage-file table and its "others" subset, both held in the app-wide
 * FileQueries instance. It exposes two LiveData queries and wraps inserts, deletes, one-shot reads
 * and path renames. The database reference is set in the init block, so every property built from
 * it must be declared after that block. The coroutine methods do their work on Dispatchers.IO and
 * call their callbacks on that background thread. The delete-by-path and rename methods run on the
 * caller's thread.
 */
package pdf.documentreader.pdfreader.documentviewer.vm

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.database.FileQueries
import app.ads.listing.isHiddenPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lists.ListUtils
import logging.LoggerRegistry
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication

@Keep
class AllStorageFilesVM(var app: Application) : AndroidViewModel(app) {
    @JvmField
    var database: FileQueries? = null

    /**
     * This block must stay above the two LiveData properties, because Kotlin runs initializers in
     * declaration order; if it moved below them, database would still be null and both properties
     * would be null.
     */
    init {
        // The cast throws ClassCastException unless the Application passed in is a MyApplication.
        database =
            (app as MyApplication).databaseLazy.value
    }

    val getAllStorageData: LiveData<List<All_Storage_Files_RealmDataModel>>? = database?.getAllStorageFiles()
    val getAllOthersData: LiveData<List<All_Storage_Files_RealmDataModel>>? = database?.getAllPellaTo()

    fun addLocalOthersData(
        others: All_Storage_Files_RealmDataModel
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            database?.insertStorageFile(others)
        }
    }

    fun deleteAllStorageFiles(onSuccess: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // data is null only when database is null, and then onSuccess is skipped; otherwise it
            // gets the Int returned by deleteAllStorageFiles.
            val data = database?.deleteAllStorageFiles()
            withContext(Dispatchers.IO) {
                data?.let { onSuccess(data) }
            }
        }
    }

    fun getPellaToWithoutLiveData(onSuccess: (
        others: List<All_Storage_Files_RealmDataModel>?
    ) -> Unit,
    ) {
        runCatching {
            // A standalone scope is used here rather than viewModelScope, so the read is not
            // cancelled when the view model is cleared. runCatching only covers launching the
            // coroutine, not errors thrown inside it.
            CoroutineScope(Dispatchers.IO).launch {
                val data = database?.getNonLiveDataOthers()
                withContext(Dispatchers.IO) {
                    // Unlike the delete above, onSuccess is called even when database is null, and
                    // then receives null.
                    onSuccess(data)
                }
            }
        }.onFailure {
            Log.e("testing--", it.printStackTrace().toString())
            LoggerRegistry.logError(it, "getPdfs")
        }
    }
    /**
     * The file manager's document scan (MainFileManagerActivity, on Dispatchers.IO): the media store
     * rows the selection and its arguments pick, newest first as sortOrder says, hidden paths left
     * out, stored as the storage files getAllStorageData shows (path, name, date, size).
     */
    fun getAllDocuments(contentResolver: android.content.ContentResolver, selection: String, uri: android.net.Uri, sortOrder: String, selectionArgs: Array<String>) {
        val files = ArrayList<All_Storage_Files_RealmDataModel>()
        val columns = arrayOf(android.provider.MediaStore.Files.FileColumns.DATA, android.provider.MediaStore.Files.FileColumns.DATE_MODIFIED, android.provider.MediaStore.Files.FileColumns.SIZE)
        try {
            contentResolver.query(uri, columns, selection, selectionArgs, sortOrder)?.use { c ->
                while (c.moveToNext()) {
                    val path = c.getString(0) ?: continue
                    if (!isHiddenPath(path)) {
                        files.add(All_Storage_Files_RealmDataModel(path, path.substringAfterLast('/', path), c.getLong(1), c.getLong(2)))
                    }
                }
            }
        } catch (e: Exception) {
            LoggerRegistry.logError(e, "getAllDocuments")
        }
        insertAllFiles(files) {}
    }
    fun insertAllFiles(pdfLocalData: List<All_Storage_Files_RealmDataModel>, onSuccess: (List<Long?>) -> Unit) {
        runCatching {
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {
                    // The callback receives the list of ids returned by insertAllStorageFiles and
                    // is skipped when database is null.
                    database?.insertAllStorageFiles(pdfLocalData)?.let {
                        onSuccess(it)
                    }
                }
            }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }


    // Deletes the paths batch by batch.
    fun deleteStorageData(dataToDelete: List<String>, onSuccess: (Boolean) -> Unit) {
        // Each batch becomes its own deleteSelectedData call, so one request can produce several
        // database calls.
        val batches = ListUtils.partition(dataToDelete)
        for (batch in batches) {
            val paths = ArrayList<String>()
            for (path in batch) {
                paths.add(path)
            }
            deleteSelectedData(paths) {
                onSuccess(true)
            }
        }
    }
    fun deleteDocByPath(path: List<String>) {
        database?.deleteStorageDocByPath(path)
    }
    fun updateStorageFilePath(path: String, newPath: String, newName: String) {
        // The DAO takes the new path and name first and the current path last, which is the
        // reverse of this method's parameter order.
        database?.updateStorageFilePath(newPath, newName, path)
    }
    /**
     * This runs synchronously on the caller's thread, unlike the launched methods above.
     */
    fun deleteSelectedData(pdfPaths: List<String>, onSuccess: (Boolean) -> Unit) {
        database?.deleteStorageDocByPath(pdfPaths)
        Log.e("deleteAllStorageQuery", "RUN")
        onSuccess(true)
    }
}
