/*
 * The main-thread steps SuspendTaskLambda hands its results to through withContext, picked by
 * kind over two captured values. Kind 7 opens the file MainActivity resolved from a picked uri
 * (app.main.tasks.openFileCoroutine, given the picker's intent); kind 2 shows the spreadsheet
 * tab's sorted list. The other kinds (5 the merge screen's corrupted-file notice, 6 a storage listener, 8 the missing-files
 * list, 10 the billing catalog) belong to SuspendTaskLambda kinds no caller builds; their bodies
 * are nowhere in the tree.
 */
package app.lambda

import android.content.Intent
import app.main.tasks.openFileCoroutine
import app.viewmodel.SolnoNixFragment
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class DispatchedTaskLambda(
    private val first: Any?,
    private val second: Any?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        7 -> (first as MainActivity).openFileCoroutine(second as Intent?)
        // The spreadsheet tab's sorted snapshot (SuspendTaskLambda 10) replaces the shown rows.
        2 -> (first as SolnoNixFragment).run {
            files.clear()
            files.addAll(second as ArrayList<AllFiles_RealmDataModel>)
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }
        else -> throw UnsupportedOperationException("DispatchedTaskLambda kind $kind: no body in the tree")
    }
}
