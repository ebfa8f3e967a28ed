/*
 * Queries the recent path list from the view model's database, then delivers it to the callback on
 * Main.
 */
package app.files2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import vg.DebugLog

class RecentPathsLoader(private val homeViewModel: HomeVM, private val callback: (List<String>?) -> Unit) {
    suspend fun load() {
        DebugLog.log()
        // Runs before the switch to Main, so the caller's dispatcher does the query; a null db
        // yields null.
        val recentPaths = homeViewModel.db?.getAllRecentPathList()
        withContext(Dispatchers.Main) {
            callback(recentPaths)
        }
    }
}
