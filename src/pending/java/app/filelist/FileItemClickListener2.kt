/*
 * Handles the clicks of one row in the AllFilesAdapter2 list, with the behaviour chosen by the
 * action code. Code 0 passes the row's file and a favorite flag, 1 or 0, to the optional
 * thumbnailStore callback. Code 1 runs FilePathRunnableB through adapter.clickThrottleLong outside
 * onboarding mode, and otherwise toggles the row's path in the shared selection. Any other code
 * toggles only in onboarding mode. Each toggle posts the selection list to
 * AppState.fileListLiveData, passes the adapter and preferenceStore to y.q when preferenceStore is
 * set, and then redraws the row.
 */
package app.filelist

import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import com.applovin.impl.sdk.y
import java.io.File

class FileItemClickListener2(
    private val adapter: AllFilesAdapter2,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val file = File(adapter.allFiles?.get(position)?.file_path.toString())
                Log.e("RecentFILEPATH", adapter.allFiles?.get(position)?.file_path.toString())
                // Only an exact true counts as a favorite. False and null both send 0.
                if (adapter.allFiles?.get(position)?.file_Is_Favorite == true) {
                    thumbnailStore?.invoke(file, 1)

                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }
            1 -> {
                val isWatermarked = AppState.isOnboarding
                if (!isWatermarked) {
                    adapter.clickThrottleLong.run(FilePathRunnableB(adapter, position, 0))
                } else if (isWatermarked) {
                    val selectedPaths = adapter.selectedPaths
                    // Toggle: a path that is already selected is removed, otherwise it is added.
                    // Because of the let, a null path is never added.
                    if (selectedPaths.contains(adapter.allFiles?.get(position)?.file_path)) {
                        selectedPaths.remove(adapter.allFiles?.get(position)?.file_path)
                        // postValue can be called from any thread. LiveData delivers the value on
                        // the main thread, and if several posts arrive before delivery, only the
                        // last one is delivered.
                        AppState.fileListLiveData.postValue(selectedPaths)
                        preferenceStore?.let { y.q(adapter, it) }
                        // Only this row is rebound, so its checkbox picks up the new selection
                        // state.
                        adapter.notifyItemChanged(position)
                    } else {
                        adapter.allFiles?.get(position)?.file_path?.let { selectedPaths.add(it) }
                        AppState.fileListLiveData.postValue(selectedPaths)
                        preferenceStore?.let { y.q(adapter, it) }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            else -> {
                // Outside onboarding mode this code does nothing. Inside it, the toggle matches
                // the row-tap branch above.
                if (AppState.isOnboarding) {
                    val selectedPaths = adapter.selectedPaths
                    if (selectedPaths.contains(adapter.allFiles?.get(position)?.file_path)) {
                        selectedPaths.remove(adapter.allFiles?.get(position)?.file_path)
                        AppState.fileListLiveData.postValue(selectedPaths)
                        preferenceStore?.let { y.q(adapter, it) }
                        adapter.notifyItemChanged(position)
                    } else {
                        adapter.allFiles?.get(position)?.file_path?.let { selectedPaths.add(it) }
                        AppState.fileListLiveData.postValue(selectedPaths)
                        preferenceStore?.let { y.q(adapter, it) }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }
}
