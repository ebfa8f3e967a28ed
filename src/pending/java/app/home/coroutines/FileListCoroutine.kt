/*
 * Loads a file list with a blocking database query and hands it, with the callback, to a
 * main-thread update step. Each kind uses its own query and its own update variant. The query
 * blocks whatever dispatcher invoke runs on, and withContext then switches to Dispatchers.Main.
 */
package app.home.coroutines

import android.util.Log
import app.billing2.BlockingQuery
import app.database.AppDatabaseImpl
import app.filelist.FileListUpdateCoroutine
import app.files.query.FileQuery
import app.logging.LoggerRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * Suspend block run for a [HomeVM] that loads a file list from the database and
 * runs [FileListUpdateCoroutine] with it and [callback] on the main thread.
 * [kind] picks the query and the update variant.
 */
class FileListCoroutine(
    private val homeVm: HomeVM,
    private val callback: (List<*>?) -> Unit,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Kind 0 returns Unit, while kinds 1 and 2 return what the main-thread update produces,
        // which is why the return type is Any?.
        return when (kind) {
            0 -> {
                Log.e("testing--", "onFiles1111")
                val result = (homeVm.database as AppDatabaseImpl?)?.let {
                    // The cast throws if the query yields anything other than a List; a null
                    // database skips the query and passes null.
                    BlockingQuery.execute(it.db, true, true, FileQuery(23)) as List<*>
                }
                // Kind 0 passes the callback before the result; kinds 1 and 2 pass the result
                // first.
                withContext(Dispatchers.Main, FileListUpdateCoroutine(callback, result, null, 2))
                Unit
            }
            1 -> {
                LoggerRegistry.shared.log("launch")
                val result = (homeVm.database as AppDatabaseImpl?)?.let {
                    BlockingQuery.execute(it.db, true, false, FileQuery(25)) as List<*>
                }
                withContext(Dispatchers.Main, FileListUpdateCoroutine(result, callback, null, 3))
            }
            else -> {
                // Every kind other than 0 and 1 takes this branch.
                LoggerRegistry.shared.log("launch")
                val result = (homeVm.database as AppDatabaseImpl?)?.let {
                    BlockingQuery.execute(it.db, true, false, FileQuery(18)) as List<*>
                }
                withContext(Dispatchers.Main, FileListUpdateCoroutine(result, callback, null, 4))
            }
        }
    }
}
