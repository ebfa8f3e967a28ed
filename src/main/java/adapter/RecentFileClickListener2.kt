/*
 * Handles a click on one row of FileListAdapter2 according to an action code fixed when the
 * listener is built. Action 0 passes the row's file to thumbnailStore with a favorite flag. Action
 * 1 submits a FilePathNotifierE to the adapter's slowClickGate, or, while AppState.isOnboarding is
 * set, toggles the row's path in the adapter's selectedPaths. Any other action only toggles, and
 * only during onboarding. Each toggle posts the shared set to AppState.fileListLiveData, hands
 * countDisplayItemsE() to preferenceStore and redraws the row.
 */
package adapter

import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import java.io.File

/**
 * The position is captured when the listener is made, so every click reads whatever item sits at
 * that index in adapter.items at click time.
 */
class RecentFileClickListener2(
    val adapter: FileListAdapter2,
    val position: Int,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {

            // Hands the file and its favorite flag (1 or 0) to the handler
            0 -> {

                val model = adapter.items?.get(position)
                // If the model or its path is null, toString() gives the text "null", and the File
                // is still built from it.
                val file = File(model?.file_path.toString())

                Log.e("RecentFILEPATH", model?.file_path.toString())

                // A null model counts as not favorite, so it falls through to the 0 flag.
                if (model?.file_Is_Favorite == true) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            // Goes through the click gate when the flag is off, else toggles the path in the selection
            1 -> {

                if (!AppState.isOnboarding) {

                    adapter.slowClickGate.submit(FilePathNotifierE(adapter, position, 0))

                } else if (AppState.isOnboarding) {

                    val selected = adapter.selectedPaths
                    val model = adapter.items
                    val filePath = model?.get(position)?.file_path

                    // Toggle example: if the selection is {a} and this row's path is a, the set
                    // becomes empty; if it is b, the set becomes {a, b}. A null path is never
                    // added, but the post and redraw still run.
                    if (selected.contains(filePath)) {
                        selected.remove(model?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsE())
                        adapter.notifyItemChanged(position)
                    } else {
                        model?.get(position)?.file_path?.let {
                            selected.add(it)
                        }
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsE())
                        adapter.notifyItemChanged(position)
                    }

                }
            }

            // Toggles the path in the selection only while the flag is on
            else -> {

                // Outside onboarding, this branch does nothing.
                if (AppState.isOnboarding) {

                    val selected = adapter.selectedPaths
                    val model = adapter.items
                    val filePath = model?.get(position)?.file_path

                    if (selected.contains(filePath)) {
                        selected.remove(model?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsE())
                        adapter.notifyItemChanged(position)
                    } else {
                        model?.get(position)?.file_path?.let {
                            selected.add(it)
                        }
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsE())
                        adapter.notifyItemChanged(position)
                    }

                }
            }
        }
    }
}
