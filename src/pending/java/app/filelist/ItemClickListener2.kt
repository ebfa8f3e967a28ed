/*
 * Handles a tap on one row of AllFilesAdapter2, with the behavior fixed by the type and position
 * given at construction. Type 0 reads the row's path and favorite flag and passes the file to
 * thumbnailStore with 1 or 0. Other types either call the adapter's clickThrottleLong or, while
 * AppState.isOnboarding is set, add or remove the row's path in setSelected and post that list to
 * AppState.fileListLiveData.
 */
package app.filelist

import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import java.io.File

class ItemClickListener2 internal constructor(
    adapter: AllFilesAdapter2,
    position: Int,
    viewType_: Int
) : View.OnClickListener {
    private val adapter: AllFilesAdapter2
    private val position: Int
    private val viewType: Int

    init {
        this.adapter = adapter
        this.position = position
        this.viewType = viewType_
    }

    /**
     * Type 0 opens the file. Type 1 goes through clickThrottleLong unless AppState.isOnboarding
     * is set, when it toggles selection instead. Other types act only when watermarked.
     */
    override fun onClick(view: View) {
        when (this.viewType) {
            0 -> {
                // A null path becomes the text "null", so a File is still built for it.
                val currePath =
                    adapter.allFiles?.get(position)?.file_path.toString()

                val file = File(currePath)
                Log.e("RecentFILEPATH", currePath.toString())
                val isFav =
                    adapter.allFiles?.get(position)?.file_Is_Favorite ?: false
                if (isFav) {
                    // thumbnailStore is nullable; while it is unset, the tap does nothing.
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            1 -> if (!AppState.isOnboarding) {
                // position was captured when the listener was created, so it refers to the row
                // that was bound at that time.
                adapter.clickThrottleLong.execute(ResultCallback(adapter, position, 0))
            } else {
                if (AppState.isOnboarding) {
                    toggleSelection()
                }
            }

            else -> if (AppState.isOnboarding) {
                toggleSelection()
            }
        }
    }

    private fun toggleSelection() {
        // The adapter's list is changed in place, and that same list is then posted, so observers
        // see the change.
        val mSelectedList = adapter.setSelected
        val currPath = adapter.allFiles?.get(position)?.file_path
        if (mSelectedList.contains(
                currPath
            )
        ) {
            val prePath = adapter.allFiles?.get(position)?.file_path
            mSelectedList.remove(prePath)
            AppState.fileListLiveData.postValue(mSelectedList)
            // y.q is called only when preferenceStore is non-null.
            preferenceStore?.let {
                com.applovin.impl.sdk.y.q(adapter, it)
            }
            adapter.notifyItemChanged(position)
        } else {
            adapter.allFiles?.get(position)?.file_path?.let { mSelectedList.add(it) }
            AppState.fileListLiveData.postValue(mSelectedList)
            preferenceStore?.let {
                com.applovin.impl.sdk.y.q(adapter, it)
            }
            adapter.notifyItemChanged(position)
        }
    }
}
