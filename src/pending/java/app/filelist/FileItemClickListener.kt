/*
 * Click handling for one row of an AllFilesAdapter, with the row position and a mode fixed when
 * the listener is built. Mode 0 hands the row's file to thumbnailStore with 1 when it is a
 * favorite and 0 otherwise. Mode 1 outside onboarding passes an IndexedCallback through
 * slowThrottle. During onboarding, in mode 1 and in every other mode, the click toggles the row's
 * path in checkedPaths, posts that set to fileListLiveData, passes the visible item count to
 * preferenceStore and redraws only that row.
 */
package app.filelist

import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import java.io.File

class FileItemClickListener(
    private val adapter: AllFilesAdapter,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {


    override fun onClick(view: View) {
        val a = adapter
        val pos = position
        when (mode) {
            0 -> {
                // A null items list or path becomes the text "null" through toString, so a File is
                // still built.
                var file = File(a.items?.get(pos)?.file_path.toString())
                val fave = a.items?.get(pos)?.file_Is_Favorite == true
                if (fave) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            1 -> {
                if (!AppState.isOnboarding) {
                 // Outside onboarding a click is not a selection toggle; it is rate-limited
                 // through the adapter's slowThrottle.
                 a.slowThrottle.throttle(IndexedCallback(a, pos, 0))
                } else if (AppState.isOnboarding) {
                    val mySet = a.checkedPaths

                    if (a.checkedPaths.contains(a.items?.get(pos)?.file_path)) {
                        mySet.remove(a.items?.get(pos)?.file_path)
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.invoke(a.getVisibleItemCount())
                        a.notifyItemChanged(pos)
                    } else {
                        // A row without a path adds nothing, yet the set is still posted and the
                        // row redrawn.
                        a.items?.get(pos)?.file_path?.let { mySet.add(it) }
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.invoke(a.getVisibleItemCount())
                        a.notifyItemChanged(pos)
                    }
                }
            }

            else -> {
                if (AppState.isOnboarding) {
                    val mySet = a.checkedPaths
                    val safeCheckSet = a.checkedPaths


                    if (safeCheckSet.contains(a.items?.get(pos)?.file_path)) {
                        mySet.remove(a.items?.get(pos)?.file_path)
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.invoke(a.getVisibleItemCount())
                        a.notifyItemChanged(pos)
                    } else {
                        a.items?.get(pos)?.file_path?.let { mySet.add(it) }
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.invoke(a.getVisibleItemCount())
                        a.notifyItemChanged(pos)
                    }

                }
            }
        }
    }

}
