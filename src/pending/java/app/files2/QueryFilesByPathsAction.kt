/*
 * Calls findByExtensions on the view model's FileQueriesImpl with the given array and delivers its
 * result, or null without a database, to the callback on the main thread.
 */
package app.files2

import app.db.FileQueriesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

suspend fun queryFilesByPaths(homeVM: HomeVM, pathArray: Array<String>, callback: (u1.w_2<*>?) -> Unit) {
    vg.a_2.c()
    val dao = homeVM.db
    val liveData = if (dao != null) (dao as FileQueriesImpl).findByExtensions(pathArray) else null
    withContext(Dispatchers.Main) {
        callback(liveData)
    }
}
