/*
 * Backs the merge/split screen: it uses the application's file database to list stored PDFs on the
 * IO dispatcher and starts a merge task that writes into Download/AllDocumentReder.
 * createCustomDialog must finish before showCustomDialog has any effect.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel

import app.ads.listing.AppContextProvider
import app.ads.listing.MergePdfTask
import app.ads.listing.getAppExternalFilesPath
import app.ads.listing.logFirebaseEvent

import app.database.FileQueries

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import model.FileItem

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

import logging.LoggerRegistry

import java.io.File
import java.util.Calendar

@Keep
class MergeSplit_ViewModel(var myapplication: Application) : AndroidViewModel(myapplication) {
    /**
     * Reading this Lazy when the view model is built opens the database; the cast requires the
     * Application to be MyApplication.
     */
    @JvmField
    var db: FileQueries = (myapplication as MyApplication).databaseLazy.value
    private var customDialog: AppContextProvider? = null
    private var mergePdfTask: MergePdfTask? = null
    private var absolutePath: String? = null



    suspend fun createCustomDialog(context: Context) {
        customDialog = withContext(Dispatchers.Main) {
            AppContextProvider(context)
        }
    }


    /**
     * The activity must be a MergeSplitActivity, since it is cast to one for MergePdfTask.
     */
    suspend fun do_Merging(activity: Activity, list: ArrayList<FileItem>) {
        val CACHED_DIR: String = activity.getAppExternalFilesPath() + "Download/"
        val CACHED_DIR1: String = activity.getAppExternalFilesPath() + "Download/AllDocumentReder/"
        // mkdirs also creates missing parents, so either branch leaves both folders in place
        // unless creation fails.
        if (!File(CACHED_DIR).exists()) {
            File(CACHED_DIR).mkdirs()
            if (!File(CACHED_DIR1).exists()) {
                File(CACHED_DIR1).mkdirs()
            }
        } else if (!File(CACHED_DIR1).exists()) {
            File(CACHED_DIR1).mkdirs()
        }

        val currentName = "Merged_" + Calendar.getInstance().timeInMillis
        absolutePath = activity.getAppExternalFilesPath() + "Download/AllDocumentReder/" + currentName
        logFirebaseEvent(activity, "pdf_files_merge", "Merge action is performed")

        mergePdfTask = MergePdfTask(
            currentName,
            activity.getAppExternalFilesPath() + "Download/AllDocumentReder/",
            activity as MergeSplitActivity, list
        )
        mergePdfTask!!.execute()
    }


    /**
     * The PDF rows are read on an IO thread and handed to onSuccess on the main thread;
     * runCatching covers only the launch, not the query inside it.
     */
    fun getPDFfiles(onSuccess: (Any?) -> Unit) {
        runCatching {
            CoroutineScope(Dispatchers.IO).launch {
                db.selectPDFs().executeAsList().let { rows -> withContext(Dispatchers.Main) { onSuccess(rows) } }
            }
        }.onFailure { exception ->
            exception.printStackTrace()
            Log.e("testings--", Unit.toString())
            LoggerRegistry.recordException(exception, "getPdfs")
        }
    }


    fun showCustomDialog() {
        // Does nothing until createCustomDialog has completed.
        customDialog?.show()
    }

}
