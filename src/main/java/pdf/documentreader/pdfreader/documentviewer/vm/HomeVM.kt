/*
 * A view model over the main file table, exposing LiveData for all rows, fvr8 rows and recent rows
 * from the shared FileQueries instance. It also wraps inserts, deletes, renames, fvr8 and recent
 * flag updates, counts and extension-filtered reads. As in the storage view model, database is
 * assigned in init before the LiveData properties read it. Most methods launch on viewModelScope
 * with Dispatchers.IO and call their callbacks on that IO thread. saveLocalPDFData posts its
 * callback to Main instead. deleteAllTable, deleteDocByPath, updateFilePath and the allDataByExt2,
 * allFVRTDataByExt and allRecentDataByExt family run synchronously on the caller's thread.
 */
package pdf.documentreader.pdfreader.documentviewer.vm

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.database.FileNameAndPath
import app.database.FileQueries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lists.ListUtils
import logging.LoggerRegistry
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication

@Keep
class HomeVM(var app: Application) : AndroidViewModel(app) {

    @JvmField
    var database: FileQueries? = null
    /**
     * The init block must precede allData, fvr8Data and recentData; moved below them, it would
     * leave all three null.
     */
    init {
        database = (app as MyApplication).databaseLazy.value
    }
    val allData: LiveData<List<AllFiles_RealmDataModel>>? = database?.getAllData()
    val fvr8Data: LiveData<List<AllFiles_RealmDataModel>>? = database?.getAllFvr8()
    val recentData: LiveData<List<AllFiles_RealmDataModel>>? = database?.getAllRecentFiles()


    fun addLocalPDFData(pdf: AllFiles_RealmDataModel) {
        viewModelScope.launch(Dispatchers.IO) { pdf.let { database?.addPdfFiles(it) } }
    }

    // Inserts the files and hands the new row ids to the callback on the main thread.
    suspend fun saveLocalPDFData(list: List<AllFiles_RealmDataModel>, callback: (Array<Long>) -> Unit) {
        // Because the insert runs inline in this suspend function, runCatching does catch database
        // errors here; they are logged and the callback is not called.
        runCatching {
            LoggerRegistry.log("launch")
            // No dispatcher switch is made before the insert, so it runs on whatever dispatcher
            // the calling coroutine uses; only the callback is moved to Main.
            val data = database?.insertAllFiles(list)
            withContext(Dispatchers.Main) {
                data?.let { callback(it) }
            }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }


    fun deleteSelectedData(pdfPaths: List<String>, onSuccess: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            database?.deleteDocByPath(pdfPaths)
            onSuccess(true)
        }
    }

    fun deleteDocByPath(path: List<String>) {
        database?.deleteDocByPath(path)
    }

    fun updateFilePath(path: String, newPath: String, newName: String) {
        // Arguments are passed as new path, new name, then the current path, which differs from
        // this method's parameter order.
        database?.updateFilePath(newPath, newName, path)
    }
    fun getFilesWithoutLiveData(onSuccess: (allFiles: List<AllFiles_RealmDataModel>?) -> Unit) {
        runCatching {
            // The scope is not tied to viewModelScope, so the read outlives the view model. Only
            // launch failures reach onFailure.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {
                    val data = database?.getNonLiveData()
                    onSuccess(data)
                }
            }
        }.onFailure {
            Log.e("testings--", it.printStackTrace().toString())
            LoggerRegistry.logError(it, "getPdfs")
        }
    }
    fun getExtFilesCount(Ext: Array<String>, onSuccess: (count: Int?) -> Unit) {
        runCatching {
            viewModelScope.launch(Dispatchers.IO) {
                // The extension array is passed unchanged to the count query; data is null when
                // database is null, and onSuccess still runs with null.
                val data = database?.getExtFilesCount(Ext)
                withContext(Dispatchers.IO) {
                    onSuccess(data)
                }
            }
        }.onFailure {
            LoggerRegistry.logError(it, "getDocByID")
        }
    }

    fun getFvr8WithoutLiveData(onSuccess: (allFiles: List<AllFiles_RealmDataModel>?) -> Unit) {
        runCatching {
            viewModelScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    // onSuccess receives null when database is null, unlike getFileLastMod below,
                    // which skips its callback in that case.
                    val allFvrtData = database?.getNonLiveFvr8Files()
                    onSuccess(allFvrtData)
                }
            }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }

    fun getRecentWithoutLiveData(onSuccess: (allFiles: List<AllFiles_RealmDataModel>?) -> Unit) {
        runCatching {
            viewModelScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    val recentData = database?.getNonLiveRecentFiles()
                    onSuccess(recentData)
                }
            }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }

    fun addToFvr8(path: String, check: Boolean, timeModified: Long) {
        // The path, flag and timestamp are handed unchanged to the DAO; the launched write is
        // cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) { database?.addToFvr8(path, check, timeModified) }
    }
    // The PDF viewer's options sheet stars / unstars the open file under these names.
    fun insertFileInFvr8(path: String) = addToFvr8(path, true, System.currentTimeMillis())
    fun deleteFileInFvr8(path: String) = addToFvr8(path, false, System.currentTimeMillis())
    fun addToRecent(path: String, check: Boolean, timeModified: Long) {
        viewModelScope.launch(Dispatchers.IO) { database?.addToRecent(path, check, timeModified) }
    }
    fun clearFvr8(path: Array<String>, fvr8: Boolean) {
        // The same flag value is applied to every path in the array in one DAO call.
        viewModelScope.launch(Dispatchers.IO) { database?.clearFvr8(path, fvr8) }
    }
    fun clearRecent(path: Array<String>, recent: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { database?.clearRecent(path, recent) }
    }




    // Deletes the paths batch by batch.
    fun deleteData(dataToDelete: List<String>, onSuccess: (Boolean) -> Unit) {
        // Each batch goes to deleteSelectedData, which starts its own IO coroutine. The batches
        // are therefore not awaited, may run in parallel, and this method returns before any row
        // is deleted.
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

    fun deleteAllTable(onSuccess: (Int?) -> Unit) {
        // This runs on the caller's thread and passes null to onSuccess when database is null.
        onSuccess(database?.deleteAllData())
    }


    fun getFileLastMod(filepath: String, onSuccess: (List<AllFiles_RealmDataModel>?) -> Unit) {
        // The callback is skipped both when database is null and when the query returns null.
        viewModelScope.launch(Dispatchers.IO) { database?.getFileDateModified(filepath)?.let { onSuccess(it) } }
    }
    fun getMostRecentFile(onSuccess: (List<FileNameAndPath>) -> Any?) {
        viewModelScope.launch(Dispatchers.IO) { database?.getRecentFile()?.let { onSuccess(it) } }
    }
    fun checkFileIsFvr8(path: String, onSuccess: (Int?) -> Unit) {
        runCatching {
            // The result is delivered on the IO thread; if database is null, onSuccess is never
            // called.
            viewModelScope.launch(Dispatchers.IO) { database?.checkFileIsFvr8(path)?.let { onSuccess(it) } }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }
    fun allDataByExt(fileType: Array<String>, onSuccess: (allFiles: List<AllFiles_RealmDataModel>?) -> Unit) {
        runCatching {
            viewModelScope.launch(Dispatchers.IO) { database?.allDataByExt(fileType)?.let { onSuccess(it) } }
        }.onFailure { LoggerRegistry.logError(it, "getDocByID") }
    }
    fun allDataByExt2(fileType: Array<String>, onSuccess: (allFiles: ArrayList<AllFiles_RealmDataModel>) -> Unit) {
        // This is the blocking counterpart of allDataByExt. The query runs on the caller's thread,
        // and a thrown error is logged by message instead of reaching onSuccess.
        runCatching { onSuccess(ArrayList(database?.allDataByExt(fileType) ?: emptyList())) }.onFailure { Log.e("allDataByExt2", it.message.toString()) }
    }
    fun allFVRTDataByExt(fileType: Array<String>, onSuccess: (allFiles: ArrayList<AllFiles_RealmDataModel>) -> Unit) {
        // Same synchronous pattern as allDataByExt2, reading through favoriteFiles and logging
        // under the same tag.
        runCatching { onSuccess(ArrayList(database?.favoriteFiles(fileType) ?: emptyList())) }.onFailure { Log.e("allDataByExt2", it.message.toString()) }
    }
    fun allRecentDataByExt(fileType: Array<String>, onSuccess: (allFiles: ArrayList<AllFiles_RealmDataModel>) -> Unit) {
        // Same synchronous pattern, reading through recentFiles with the shared log tag.
        runCatching { onSuccess(ArrayList(database?.recentFiles(fileType) ?: emptyList())) }.onFailure { Log.e("allDataByExt2", it.message.toString()) }
    }
    fun removeFromRecent(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the given path is passed to removeRecent; no result is reported back to the
            // caller.
            database?.removeRecent(path)
        }
    }

}
