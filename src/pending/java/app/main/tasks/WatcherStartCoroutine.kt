package app.main.tasks

import android.util.Log
import app.util.RecursiveFileObserver
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * Builds an observer only when fileLoadTask is null; an existing one is reused, then
 * startWatching is called. Any Throwable is printed and swallowed.
 */
suspend fun MainActivity.watcherStartCoroutine(path: String) {
    try {


        if (fileLoadTask == null) {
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
