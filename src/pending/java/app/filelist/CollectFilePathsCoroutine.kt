package app.filelist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Adds the path of every row except the ad row to the selection
suspend fun collectFilePaths(adapter: AllFilesAdapter2) {
    // Walks itemCount, so allFiles has to be at least that long or get throws.
    for (i in 0 until adapter.itemCount) {
        if (adapter.allFiles?.get(i)?.file_Name != "BANNER_NATIVE_AD_E12893273") {
            adapter.allFiles?.get(i)?.file_path?.let { adapter.selectedPaths.add(it) }
        }
    }

    // Adapter notifications have to run on the main thread, so only the collecting may happen off
    // it.
    withContext(Dispatchers.Main) {
        adapter.notifyDataSetChanged()
    }
}
