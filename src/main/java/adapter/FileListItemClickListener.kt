/*
 * Handles taps on a FileListAdapter2 row, chosen by action: 0 reports the row's file and its
 * favorite state, while 1 and other values toggle the row's path in the adapter's selection when
 * AppState.isOnboarding is set. After a selection change, the whole selectedPaths set is posted to
 * AppState.fileListLiveData, the count from countDisplayItems goes to preferenceStore, and only
 * that row is redrawn.
 */
package adapter

import android.view.View
import app.ads.listing.AppState
import app.ads.listing.thumbnailStore
import app.ads.listing.preferenceStore
import java.io.File

class FileListItemClickListener
    (
    val adapter: FileListAdapter2,
    val position: Int, val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val file = File(adapter.items?.get(position)?.file_path.toString())
                // Sends 1 when the file is already a favorite and 0 otherwise, including when the
                // item or its flag is null.
                if (adapter.items?.get(position)?.file_Is_Favorite == true) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            // Outside onboarding the tap goes through slowClickGate, so the else-if test below
            // always holds when it is reached.
            1 -> if (!AppState.isOnboarding) {
                adapter.slowClickGate
                    .execute(FilePathNotifier(adapter, position, 0))
            } else if (AppState.isOnboarding) {
                val selectedFiles = adapter.selectedPaths
                if (selectedFiles.contains(adapter.items?.get(position)?.file_path)) {
                    selectedFiles.remove(adapter.items?.get(position)?.file_path)
                    AppState.fileListLiveData.postValue(selectedFiles)
                    preferenceStore?.invoke(adapter.countDisplayItems())
                    adapter.notifyItemChanged(position)
                } else {
                    adapter.items?.get(position)?.file_path?.let { selectedFiles.add(it) }
                    AppState.fileListLiveData.postValue(selectedFiles)
                    preferenceStore?.invoke(adapter.countDisplayItems())
                    adapter.notifyItemChanged(position)
                }
            }

            else -> if (AppState.isOnboarding) {
                // Outside onboarding this branch does nothing. For example, a tap on a selected
                // path removes it, so the set is one smaller when it is posted.
                val selectedFiles = adapter.selectedPaths

                if (selectedFiles.contains(adapter.items?.get(position)?.file_path)) {
                    selectedFiles.remove(adapter.items?.get(position)?.file_path)
                    AppState.fileListLiveData.postValue(selectedFiles)
                    preferenceStore?.invoke(adapter.countDisplayItems())
                    adapter.notifyItemChanged(position)
                } else {
                    adapter.items?.get(position)?.file_path?.let { selectedFiles.add(it) }
                    AppState.fileListLiveData.postValue(selectedFiles)
                    preferenceStore?.invoke(adapter.countDisplayItems())
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
