/*
 * Handles a tap on one row of a FileListAdapter2, using the position and mode fixed at
 * construction. Mode 0 builds a File from the tapped item's path and passes it to thumbnailStore,
 * with 1 for favorites and 0 otherwise. In the other modes, while AppState.isOnboarding is true, a
 * tap toggles the file's path in the adapter's selectedPaths. It then posts that list to
 * fileListLiveData, reports countDisplayItemsB() through preferenceStore and redraws the row. In
 * mode 1 outside onboarding, a tap only refreshes the row through slowClickGate.
 */
package adapter

import android.util.Log
import android.view.View

import app.ads.listing.AppState
import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore

import java.io.File

/**
 * position is read against adapter.items at click time, so it must still index the same entry when
 * the tap arrives.
 */
class FileItemClickListener(
    val adapter: FileListAdapter2,
    val position: Int,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val cc = adapter.items?.get(position)
                val file = File(cc?.file_path.toString())
                val isFavorite = cc?.file_Is_Favorite

                Log.e("RecentFILEPATH", cc?.file_path.toString())

                // A null item or a null favorite flag counts as not favorite and sends 0. If
                // thumbnailStore is unset, nothing happens.
                if (isFavorite == true) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }
            1 -> {
                if (!AppState.isOnboarding) {
                     adapter.slowClickGate.execute {
                        adapter.notifyItemChanged(position)

                    }
                } else {
                    if (AppState.isOnboarding) {
                        // Example: if selectedPaths holds path A and row A is tapped, A is
                        // removed, and a second tap adds it back. The same list instance is posted
                        // each time, and postValue delivers it on the main thread later, keeping
                        // only the latest value if several are posted first.
                        val selectedFiles = adapter.selectedPaths
                        val filePath = adapter.items?.get(position)?.file_path
                        val isFileAlreadySelected = selectedFiles.contains(filePath)
                        if (isFileAlreadySelected) {
                            val filePath2 = adapter.items?.get(position)?.file_path
                            selectedFiles.remove(filePath2)
                            AppState.fileListLiveData.postValue(
                                selectedFiles
                            )
                            preferenceStore?.invoke(adapter.countDisplayItemsB())
                            adapter.notifyItemChanged(position)
                        } else {
                            adapter.items?.get(position)?.file_path?.let { selectedFiles.add(it) }
                            AppState.fileListLiveData.postValue(
                                selectedFiles
                            )
                            preferenceStore?.invoke(adapter.countDisplayItemsB())
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
            else -> {
                // Outside onboarding, modes other than 0 and 1 ignore the tap entirely.
                if (AppState.isOnboarding) {
                    val selectedFiles = adapter.selectedPaths
                    val filePath = adapter.items?.get(position)?.file_path
                    val isFileAlreadySelected = selectedFiles.contains(filePath)
                    if (isFileAlreadySelected) {
                        val filePath2 = adapter.items?.get(position)?.file_path
                        selectedFiles.remove(filePath2)
                        AppState.fileListLiveData.postValue(
                            selectedFiles
                        )
                        preferenceStore?.invoke(adapter.countDisplayItemsB())
                        adapter.notifyItemChanged(position)
                    } else {
                        adapter.items?.get(position)?.file_path?.let { selectedFiles.add(it) }
                        AppState.fileListLiveData.postValue(
                            selectedFiles
                        )
                        preferenceStore?.invoke(adapter.countDisplayItemsB())
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }
}
