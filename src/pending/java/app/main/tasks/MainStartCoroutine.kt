/*
 * Runs mainWatcherCoroutine for the activity inside a coroutineScope and returns when it
 * completes.
 */
package app.main.tasks

import kotlinx.coroutines.coroutineScope

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

suspend fun mainStartCoroutine(activity: MainActivity) {

    coroutineScope {
        mainWatcherCoroutine(activity)
    }
}
