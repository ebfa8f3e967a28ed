/*
 * Adds the file_path of each entry that is not the banner ad to the adapter's selectedPaths, then
 * runs OptionCheckListener(adapter) on the main dispatcher.
 */
package app.filelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PathCollector(private val adapter: AllFilesAdapter2) {
    suspend fun collect() {
        for (i in 0 until adapter.itemCount) {
            // the banner ad entry has no file path to collect
            if (adapter.allFiles?.get(i)?.file_Name != "BANNER_NATIVE_AD_E12893273") {
                adapter.allFiles?.get(i)?.file_path?.let { adapter.selectedPaths.add(it) }
            }
        }
        withContext(Dispatchers.Main, OptionCheckListener(adapter))
    }
}
