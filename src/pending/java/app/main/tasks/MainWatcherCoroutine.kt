/*
 * Replaces the activity's file observer: it stops any existing fileLoadTask, builds a
 * RecursiveFileObserver on "storage/emulated/0" with the activity's view models and application,
 * stores it, and then starts it. Any Throwable is caught and its message printed.
 */
package app.main.tasks

import android.util.Log

import app.util.RecursiveFileObserver

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

suspend fun mainWatcherCoroutine(activity: MainActivity) {
    try {
        Log.e("Reccccccc", "Startt0")
        Log.e("RecccObserver", activity.fileLoadTask.toString())
        activity.fileLoadTask?.stopWatching()
        RecursiveFileObserver("storage/emulated/0", activity.homeVm, activity.allStorageFilesVm.value,
                activity.application as MyApplication).also { activity.fileLoadTask = it }.startWatching()
    } catch (e: Throwable) {
        println(e.message)
    }
}
