/*
 * Handles the viewer's toolbar and search-bar clicks, choosing behavior by the id given at
 * construction. Search mode lives in activity.inSearchMode, which id 0 sets and which decides what
 * ids 1 and 4 do.
 */
package app.viewer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ads.listing.logFirebaseEvent
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity

class ViewerClickListener(private val activity: AppActivity,
                          private val id: Int) : android.view.View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                activity.inSearchMode = true
                // INVISIBLE keeps the toolbar's space in the layout while the search row replaces
                // it; searchET is focused before showSoftInput so the keyboard targets it.
                activity.appToolbar.visibility = View.INVISIBLE
                activity.searchWordRL.visibility = View.VISIBLE
                activity.searchET.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(activity.searchET, InputMethodManager.SHOW_IMPLICIT)
            }

            // In search mode this only closes search; otherwise it clears the query and goes back.
            1 -> if (activity.inSearchMode) activity.closeSearch()
            else {
                activity.searchET.text.clear()
                activity.onBackPressed()
            }

            2 -> {
                AppActivity.Companion.TAG

                activity.logFirebaseEvent("docs_library_activity_search_up_button", "docs library file viewer up button pressed")

                activity.hideKeyboard()
                // The keyboard is hidden before searching; false here and true in id 3 select the
                // up and down directions.
                activity.searchText(false)
            }

            3 -> {
                AppActivity.Companion.TAG

                activity.logFirebaseEvent("docs_library_activity_search_down_button", "docs library file viewer down button pressed")

                activity.hideKeyboard()
                activity.searchText(true)
            }

            4 -> if (!activity.inSearchMode) {
                // Outside search mode this posts task 2 through clickThrottler; in search mode the
                // click does nothing.
                activity.clickThrottler.post(AppActivityTask(activity, 2))
            }

            else -> {
                activity.clickThrottler.post(AppActivityTask(activity, 1))
            }
        }
    }
}
