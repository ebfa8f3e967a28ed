/*
 * Reacts to a click on a FileListAdapter2 row according to a fixed action code. Code 0 sends the
 * row's file to thumbnailStore with 1 when it is a favorite and 0 otherwise. Code 1 goes through
 * slowClickGate with a FilePathNotifierF outside onboarding, and toggles the selection inside it.
 * Other codes only toggle, and only during onboarding. A toggle mutates the adapter's
 * selectedPaths, publishes it to AppState.fileListLiveData, reports countDisplayItemsF() to
 * preferenceStore and refreshes that one row.
 */
package adapter

import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import java.io.File

/**
 * The position is stored at construction time, and each click indexes adapter.items with it as the
 * list stands then.
 */
class FavoriteFileClickListener(
    val adapter: FileListAdapter2,
    val position: Int,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {

            // Hands the file and its favorite flag (1 or 0) to the handler
            0 -> {

                val model = adapter.items?.get(position)
                // A missing model or path yields the string "null" through toString(), so a File
                // named after that text is created.
                val file = File(model?.file_path.toString())

                Log.e("RecentFILEPATH", model?.file_path.toString())

                // A null model fails this check and sends flag 0.
                if (model?.file_Is_Favorite == true) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            // Goes through the click gate when the flag is off, else toggles the path in the selection
            1 -> {

                if (!AppState.isOnboarding) {

                    adapter.slowClickGate.submit(FilePathNotifierF(adapter, position, 0))

                } else if (AppState.isOnboarding) {

                    val selected = adapter.selectedPaths
                    val model = adapter.items
                    val filePath = model?.get(position)?.file_path

                    // If the path is already selected it is removed, otherwise it is added. For
                    // example, the selection {x} with row path y becomes {x, y}. A null path adds
                    // nothing, yet the post and refresh still happen.
                    if (selected.contains(filePath)) {
                        selected.remove(model?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsF())
                        adapter.notifyItemChanged(position)
                    } else {
                        model?.get(position)?.file_path?.let {
                            selected.add(it)
                        }
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsF())
                        adapter.notifyItemChanged(position)
                    }

                }
            }

            // Toggles the path in the selection only while the flag is on
            else -> {

                // When onboarding is off, the click is ignored.
                if (AppState.isOnboarding) {

                    val selected = adapter.selectedPaths
                    val model = adapter.items
                    val filePath = model?.get(position)?.file_path

                    if (selected.contains(filePath)) {
                        selected.remove(model?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsF())
                        adapter.notifyItemChanged(position)
                    } else {
                        model?.get(position)?.file_path?.let {
                            selected.add(it)
                        }
                        AppState.fileListLiveData.postValue(selected)
                        preferenceStore?.invoke(adapter.countDisplayItemsF())
                        adapter.notifyItemChanged(position)
                    }

                }
            }
        }
    }
}
