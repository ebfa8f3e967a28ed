package app.filelist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Collects the paths of all rows except the native ad placeholder, then continues on the main thread. */
internal fun AllFilesAdapter2.collectPathsTask(): suspend CoroutineScope.() -> Unit = {
    for (i in 0 until itemCount) {
        // The native ad row is recognised only by this exact name, so that string must match the
        // one inserted into files.
        if (files?.get(i)?.file_Name != "BANNER_NATIVE_AD_E12893273") {
            files?.get(i)?.file_path?.let { selectedPaths.add(it) }
        }
    }
    withContext(Dispatchers.Main) {
        // Adapter notifications must run on the main thread, so this switches back after the loop.
        notifyDataSetChanged()
    }
}
