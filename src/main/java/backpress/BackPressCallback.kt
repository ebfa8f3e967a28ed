/*
 * Back on three screens, by kind: 1 the offer screen closes; 2 settings closes and reports OK, so
 * the home screen refreshes its lists (favourites or recents may have been cleared); 3 the file
 * list leaves selection mode first, and closes otherwise.
 */
package backpress

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import app.ads.listing.AppState
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

class BackPressCallback(val activity: Activity, val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            3 -> {
                if (AppState.isOnboarding) {
                    (activity as FileListingActivity).resetSelection()
                } else {
                    activity.finish()
                }
            }
            else -> activity.finish()
        }
    }
}
