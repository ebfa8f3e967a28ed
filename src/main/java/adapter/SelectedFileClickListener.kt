/*
 * Handles a click on a FileListAdapter2 row according to mode. Mode 0 sends the row's file to
 * thumbnailStore with 1 when it is a favorite and 0 otherwise. Mode 1 runs a FilePathNotifierD through
 * slowClickGate, unless AppState.isOnboarding is set, in which case it toggles the row's path in
 * selectedPaths. Other modes toggle only while isOnboarding is set. After a toggle, the list is
 * posted to fileListLiveData, countDisplayItemsD() goes to preferenceStore and the row is redrawn.
 */
package adapter

import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import java.io.File

class SelectedFileClickListener( val adapter: FileListAdapter2, val position: Int, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // A null list or item turns the path into the string "null", so File names a file
                // called null.
                val file = File(adapter.items?.get(position)?.file_path.toString())
                Log.e("RecentFILEPATH", adapter.items?.get(position)?.file_path.toString())
                if (adapter.items?.get(position)?.file_Is_Favorite == true) {
                    thumbnailStore?.invoke(file, 1)
                } else{
                    thumbnailStore?.invoke(file, 0)
                }
            }

            1 -> {
                if(!AppState.isOnboarding){
                    adapter.slowClickGate.execute(FilePathNotifierD(adapter,position,0))}
                else if (AppState.isOnboarding) {

                    // Whether the path is already present picks the branch: present removes it,
                    // absent adds it.
                    if (adapter.selectedPaths.contains(adapter.items?.get(position)?.file_path)) {
                        adapter.selectedPaths.remove(adapter.items?.get(position)?.file_path)
                        // postValue delivers to observers later on the main thread. The adapter's
                        // own list object is what gets posted.
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsD())
                        adapter.notifyItemChanged(position)
                    } else {
                        // When file_path is null, nothing is added, yet the post, count and redraw
                        // still run.
                        adapter.items?.get(position)?.file_path?.let {
                            adapter.selectedPaths.add(
                                it
                            )
                        }
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsD())
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            else -> {
                if (AppState.isOnboarding) {
                    if (adapter.selectedPaths.contains(adapter.items?.get(position)?.file_path)) {
                        adapter.selectedPaths.remove(adapter.items?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsD())
                        adapter.notifyItemChanged(position)
                    } else {
                        adapter.items?.get(position)?.file_path?.let {
                            adapter.selectedPaths.add(
                                it
                            )
                        }
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsD())
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

}
