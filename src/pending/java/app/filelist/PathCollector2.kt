/*
 * Adds the non-null file_path of each row to setSelected, skipping rows whose file_Name equals the
 * marker string, then runs RefreshCoroutineB on the main dispatcher.
 */
package app.filelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AllFilesAdapter2.collectPaths() {
    val setSelected = this.setSelected
    for (i in 0 until itemCount) {
        val filename = this.allFiles?.get(i)?.file_Name
        if (filename !="BANNER_NATIVE_AD_E12893273") {
            allFiles?.get(i)?.file_path?.let { setSelected.add(it) }
        }
    }
    withContext(Dispatchers.Main) {
        RefreshCoroutineB(this@collectPaths)
    }
}
