/*
 * Calls watcherStartCoroutine for path inside a supervisorScope, which returns only after that
 * call finishes.
 */
package app.main.tasks

import kotlinx.coroutines.supervisorScope
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

suspend fun MainActivity.watcherLaunchCoroutine(path: String) {
    supervisorScope {
        watcherStartCoroutine(path)
    }
}
