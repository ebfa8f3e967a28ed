/*
 * Click handling for one row of an AllFilesAdapter2, with position and mode fixed when the
 * listener is built. Mode 0 logs the row's path and gives its file to thumbnailStore with 1 for a
 * favorite and 0 otherwise. Mode 1 outside onboarding passes a FragmentViewModels through
 * clickThrottleLong. During onboarding, in mode 1 and in every other mode, the click toggles the
 * row's path in selectedPaths, posts that set to fileListLiveData, calls y.q only when
 * preferenceStore is non-null, and redraws just that row.
 */
package app.filelist

import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import java.io.File

class RecentFileClickListener(
    private val adapter: AllFilesAdapter2,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val a = adapter
        val pos = position
        when (mode) {
            0 -> {
                val file = File(a.allFiles?.get(pos)?.file_path.toString())
                // Logged at error level under the RecentFILEPATH tag; a missing path logs as
                // "null".
                Log.e("RecentFILEPATH", a.allFiles?.get(pos)?.file_path.toString())
                val fave = a.allFiles?.get(pos)?.file_Is_Favorite == true
                if (fave) {
                    thumbnailStore?.invoke(file, 1)
                } else {
                    thumbnailStore?.invoke(file, 0)
                }
            }

            1 -> {
                if (!AppState.isOnboarding) {
                   a.clickThrottleLong.throttle(FragmentViewModels(a, pos, 0))
                } else if (AppState.isOnboarding) {
                    val mySet = a.selectedPaths
                    val safeCheckSet = a.selectedPaths

                    // mySet and safeCheckSet refer to the same set, so the membership check and
                    // the change both act on one collection.
                    if (safeCheckSet.contains(a.allFiles?.get(pos)?.file_path)) {
                        mySet.remove(a.allFiles?.get(pos)?.file_path)
                        AppState.fileListLiveData.postValue(mySet)
                        // Skipped when preferenceStore is null; the set change and the redraw
                        // still happen.
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    } else {
                        a.allFiles?.get(pos)?.file_path?.let { mySet.add(it) }
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    }
                }
            }

            else -> {

                if (AppState.isOnboarding) {
                    val mySet = a.selectedPaths
                    val safeCheckSet = a.selectedPaths

                    if (safeCheckSet.contains(a.allFiles?.get(pos)?.file_path)) {
                        mySet.remove(a.allFiles?.get(pos)?.file_path)
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    } else {
                        a.allFiles?.get(pos)?.file_path?.let { mySet.add(it) }
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    }
                }


            }
        }
    }
}
