/*
 * Switches to the main thread and runs deliverRecentFiles there with the same callback, view model
 * and path array.
 */
package app.files2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

suspend fun recentFiles(callback: (List<FileModel?>) -> Unit, homeVM: HomeVM, pathArray: Array<String>) {
    withContext(Dispatchers.Main) {
        deliverRecentFiles(callback, homeVM, pathArray)
    }
}
