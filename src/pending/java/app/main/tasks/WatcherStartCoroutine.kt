package app.main.tasks

import android.util.Log
import app.util.RecursiveFileObserver
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * Builds an observer only when fileLoadTask is already non-null, replacing it; when null, nothing
 * is created and startWatching is skipped. Any Throwable is printed and swallowed.
 */
suspend fun MainActivity.watcherStartCoroutine(path: String) {
    try {


        if (fileLoadTask != null) {
            fileLoadTask = RecursiveFileObserver(
                path,
                homeVm,
                allStorageFilesVm.value,
                application as MyApplication
            )
        }

        Log.e("Reccccccc", "Startt22")
        fileLoadTask?.startWatching()

    } catch (e: Throwable) {
        println(e.message)
    }
}
