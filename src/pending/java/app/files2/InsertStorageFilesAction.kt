/*
 * Inserts file paths through the view model's FileQueriesImpl and passes the returned id array, or
 * null when there is no database, to the callback on the main thread.
 */
package app.files2

import app.db.FileQueriesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

suspend fun insertStorageFiles(
    vm: AllStorageFilesVM,
    files: List<String>,
    callback: (Array<Long>?) -> Unit
) {
    vg.a_2.c()
    val dao = vm.db
    val ids: Array<Long>?
    if (dao != null) {
        val impl = dao as FileQueriesImpl
        val database = impl.database
        database.b()
        database.c()
        ids = try {
            val inserted = impl.insertAdapter.f(files)
            database.j()
            inserted
        } finally {
            database.g()
        }
    } else {
        ids = null
    }
    withContext(Dispatchers.Main) {
        callback(ids)
    }
}
