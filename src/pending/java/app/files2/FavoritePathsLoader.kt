/*
 * Fetches the stored favorite paths from the view model's database and hands them to the callback
 * on the main thread.
 */
package app.files2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import vg.DebugLog

class FavoritePathsLoader(
    private val homeViewModel: HomeVM,
    private val callback: (List<String>?) -> Unit,
) {

    suspend fun load() {
        DebugLog.log()
        // If db is null, null is forwarded to the callback.
        val favoritePaths = homeViewModel.db?.getAllFavoritePathList()
        withContext(Dispatchers.Main) {
            callback(favoritePaths)
        }
    }
}
