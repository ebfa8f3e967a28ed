/*
 * Adds each row's path to the adapter's checkedPaths, skipping rows named with the fixed marker,
 * then calls loadFilePathsIo on the main thread.
 */
package app.filelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadFilePathsCoroutine(private val adapter: AllFilesAdapter) {


    suspend fun load() {
        val a = adapter
        // Read once; with a null items list every pass adds nothing.
        val itemCount = a.itemCount
        var counter = 0
        while (counter < itemCount) {
            val t = a.items?.get(counter)?.file_Name
            if (t != "BANNER_NATIVE_AD_E12893273") {
                a.items?.get(counter)?.file_path?.let { a.checkedPaths.add(it) }
            }
            counter++
        }
        withContext(Dispatchers.Main) {
            loadFilePathsIo(a)
        }
    }
}
