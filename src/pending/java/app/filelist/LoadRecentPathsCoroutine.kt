/*
 * Adds the path of each AllFilesAdapter2 row to selectedPaths, skipping rows named with the fixed
 * marker and rows without a path, then runs loadRecentPathsIo on the main thread.
 */
package app.filelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRecentPathsCoroutine(private val adapter: AllFilesAdapter2) {

    suspend fun load() {
        val a = adapter
        val itemCount = a.itemCount
        var counter = 0
        while (counter < itemCount) {
            val names = a.allFiles?.get(counter)?.file_Name
            if (names != "BANNER_NATIVE_AD_E12893273") {
                a.allFiles?.get(counter)?.file_path?.let { a.selectedPaths.add(it) }
            }

            counter++
        }
        withContext(Dispatchers.Main) {
            loadRecentPathsIo(a)
        }
    }


}
