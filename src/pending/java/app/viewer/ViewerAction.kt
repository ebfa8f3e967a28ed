/*
 * Runs parameterless viewer actions for AppActivity, chosen by the id fixed at construction:
 * marking a deletion and going back, flipping a document between continuous and single-page
 * layout, toggling night mode, finishing the activity, or showing the divider. The layout flag is
 * kept in AppState.languageCode and night mode in the nightModeForPDF preference, so each call
 * reads current state instead of holding it here.
 */
package app.viewer

import android.util.Log
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.logFirebaseEvent
import app.office.DocumentFamily
import office.viewer.PageMode
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import app.text.StringUtils
import prefs.AppPrefs

class ViewerAction(private val activity: AppActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> {
                AppActivity.Companion.TAG

                activity.logFirebaseEvent("docs_library_activity_delete", "docs library file deleted")

                AppState.isSubscribed = true
                activity.onBackPressed()
            }

            1 -> {
                // Only the DOCUMENT family switches layout; other file types leave the flag and
                // view unchanged.
                if (activity.fileType == DocumentFamily.DOCUMENT) {
                    activity.vew1.visibility = View.GONE

                    // "0" means the continuous layout is currently shown
                    var isPortrait = StringUtils.equals(AppState.languageCode, "0", false)

                    // Example: a stored "1" reads as false, flips to true, stores "0" and selects
                    // CONTINUOUS with the portrait event.
                    isPortrait = !isPortrait
                    AppState.languageCode = if (isPortrait) "0" else "1"

                    // The page is taken before setPageMode so the view can be returned to it
                    // afterwards; with one page no jump is made.
                    val page = activity.currentPage

                    activity.officeView.setPageMode(if (isPortrait) PageMode.CONTINUOUS else PageMode.SINGLE)
                    activity.logFirebaseEvent(
                        if (isPortrait) "docs_library_activity_portrait" else "docs_library_activity_landscape",
                        if (isPortrait) "orientation changed to protrait" else "orientation changed to landscape"
                    )

                    if (activity.pageCount > 1) {
                        activity.officeView.documentView?.goToPage(page)
                    }
                }
            }

            2 -> {
                AppActivity.Companion.TAG

                try {
                    activity.logFirebaseEvent("docs_library_activity_dark_mode", "docs library file viewer dark & bright mode")

                    // Only a stored "2" counts as on; a stored "2" writes "1", while a missing or
                    // any other value writes "2".
                    val nightModeValProof = AppPrefs.preferences?.getString("nightModeForPDF", "1") == "2"

                    AppState.isBusy

                    val editor = AppPrefs.preferences!!.edit()
                    editor.putString("nightModeForPDF", if (nightModeValProof == true) "1" else "2")
                    // commit writes synchronously, so applyViewerOptions below sees the new value
                    // when it redraws the current page; any exception here, including from null
                    // preferences, is only logged.
                    editor.commit()

                    activity.applyViewerOptions(activity.currentPage)
                } catch (e: Exception) {
                    Log.e("AppActivity", "dark mode toggle failed", e)
                }
            }

            3 -> {
                AppActivity.Companion.TAG
                activity.finish()
            }

            4 -> {
                AppActivity.Companion.TAG
                activity.finish()
            }

            else -> {
                // Makes the divider visible again after ViewerCallback id 3 hid it.
                activity.dividerView.visibility = View.VISIBLE
            }
        }
    }
}
