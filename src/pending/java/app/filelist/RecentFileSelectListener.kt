/*
 * Handles a click on one AllFilesAdapter2 row, using the position and mode given when the listener
 * is built. In mode 0 the row's path is logged and its file goes to thumbnailStore with 1 when it
 * is a favorite and 0 when not. In mode 1 outside onboarding a FilePathRunnableA is passed through
 * clickThrottleLong. During onboarding, in mode 1 and in any other mode, the row's path is added
 * to or removed from selectedPaths, and the set is posted to fileListLiveData. y.q is called when
 * preferenceStore is non-null, and only that row is redrawn.
 */
package app.filelist

import app.ads.listing.preferenceStore
import app.ads.listing.thumbnailStore
import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import java.io.File

class RecentFileSelectListener(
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
                // A missing path is logged as the text "null" rather than failing.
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
                    // Outside onboarding no path is toggled; the click only goes through the long
                    // throttle.
                    a.clickThrottleLong.throttle(FilePathRunnableA(a, pos, 0))
                } else if (AppState.isOnboarding) {
                    val mySet = a.selectedPaths
                    val safeCheckSet = a.selectedPaths

                    if (safeCheckSet.contains(a.allFiles?.get(pos)?.file_path)) {
                        mySet.remove(a.allFiles?.get(pos)?.file_path)
                        AppState.fileListLiveData.postValue(mySet)
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    } else {
                        // A row with no path adds nothing, but the set is still posted and the row
                        // redrawn.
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
                        // Called only when preferenceStore is non-null; otherwise only the post
                        // and the redraw take effect.
                        preferenceStore?.let { com.applovin.impl.sdk.y.q(a, it) }
                        a.notifyItemChanged(pos)
                    }
                }


            }
        }

    }
}
