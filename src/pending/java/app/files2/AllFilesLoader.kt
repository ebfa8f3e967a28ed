/*
 * Reads all saved file records from the view model's database and passes them to the callback on
 * the main thread.
 */
package app.files2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class AllFilesLoader(
    private val homeViewModel: HomeVM,
    private val callback: (List<AllFiles_RealmDataModel>?) -> Unit
) {

    suspend fun load() {
        Log.e("testing--", "onFiles1111")
        // The query runs in the caller's coroutine context, not on Main; if db is null, the
        // callback receives null rather than an empty list.
        val allFiles = homeViewModel.db?.getAllFilesList()

        // Hand the result back on the main thread
        withContext(Dispatchers.Main) {
            callback(allFiles)
        }
    }
}
