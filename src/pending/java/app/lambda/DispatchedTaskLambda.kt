/*
 * The main-thread steps SuspendTaskLambda hands its results to through withContext, picked by
 * kind over two captured values. Kind 7 opens the file MainActivity resolved from a picked uri
 * (app.main.tasks.openFileCoroutine, given the picker's intent). The other kinds (2 a sorted
 * tab list, 5 the merge screen's corrupted-file notice, 6 a storage listener, 8 the missing-files
 * list, 10 the billing catalog) belong to SuspendTaskLambda kinds no caller builds; their bodies
 * are nowhere in the tree.
 */
package app.lambda

import android.content.Intent
import app.main.tasks.openFileCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class DispatchedTaskLambda(
    private val first: Any?,
    private val second: Any?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        7 -> (first as MainActivity).openFileCoroutine(second as Intent?)
        else -> throw UnsupportedOperationException("DispatchedTaskLambda kind $kind: no body in the tree")
    }
}
