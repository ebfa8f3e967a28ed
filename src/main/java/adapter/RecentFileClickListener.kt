/*
 * Handles a click on a FileListAdapter2 row according to mode. Mode 0 passes the row's file and
 * its favorite flag, 1 or 0, to thumbnailStore. Mode 1 runs a FilePathNotifierC through the adapter's
 * slowClickGate, unless AppState.isOnboarding is set, in which case it toggles the row's path in
 * selectedPaths. Any other mode only toggles, and only while isOnboarding is set. Every toggle
 * posts the list to fileListLiveData, reports countDisplayItemsC() to preferenceStore and redraws
 * the row.
 */
package adapter

import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import java.io.File

class RecentFileClickListener( val adapter: FileListAdapter2, val position: Int,val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // With no list or no item at this position, the path becomes the string "null",
                // and File points at a file of that name.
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
                    adapter.slowClickGate.execute(FilePathNotifierC(adapter,position,0))}
                else if (AppState.isOnboarding) {
                    // Whether the row's path is present decides the toggle: present deselects,
                    // absent selects.
                    if (adapter.selectedPaths.contains(adapter.items?.get(position)?.file_path)) {
                        adapter.selectedPaths.remove(adapter.items?.get(position)?.file_path)
                        // postValue hands the list to observers later on the main thread. The same
                        // list object is posted each time.
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsC())
                        adapter.notifyItemChanged(position)
                    } else {
                        // A null file_path adds nothing, but the list is still posted and the row
                        // redrawn.
                        adapter.items?.get(position)?.file_path?.let {
                            adapter.selectedPaths.add(
                                it
                            )
                        }
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsC())
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            else -> {
                if (AppState.isOnboarding) {
                    if (adapter.selectedPaths.contains(adapter.items?.get(position)?.file_path)) {
                        adapter.selectedPaths.remove(adapter.items?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsC())
                        adapter.notifyItemChanged(position)
                    } else {
                        adapter.items?.get(position)?.file_path?.let {
                            adapter.selectedPaths.add(
                                it
                            )
                        }
                        AppState.fileListLiveData.postValue(adapter.selectedPaths)
                        preferenceStore?.invoke(adapter.countDisplayItemsC())
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    }
