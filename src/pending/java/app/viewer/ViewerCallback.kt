/*
 * Feeds viewer results back into AppActivity through one callback type, with the branch fixed by
 * the id given at construction. Each id expects its own value: 0 a renamed path String, 1 a
 * one-based page Int, 2 a FindOutcome, 3 an error String, and any other id a String for
 * updateExcelSelected. A value of the wrong type fails the cast.
 */
package app.viewer

import android.util.Log
import android.view.View
import android.widget.Toast
import app.ads.listing.logFirebaseEvent
import office.viewer.FindOutcome
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import app.text.StringUtils
import app.ads.listing.AppState
import java.io.File

class ViewerCallback(
    private val activity: AppActivity,
    private val id: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        var destination = value

        when (id) {
            0 -> {
                val path = destination as String?
                AppActivity.Companion.TAG

                // A null or empty path returns before anything is logged or changed.
                if (path.isNullOrEmpty()) return

                activity.logFirebaseEvent("docs_library_activity_rename", "docs library file renamed")

                activity.filePath = path
                // The title shows only the part after the last separator
                StringUtils.lastIndexOf(6, path, File.separator).let { slash ->
                    if (slash > 0) {
                        val name = path.substring(slash + 1)

                        activity.title = name
                        activity.toolbarNameTV.text = name
                        activity.fileName = name

                        AppState.isSubscribed = true
                    }
                }
            }

            1 -> {
                val page = destination as Int

                // Pages arrive one-based and the view counts from zero, so page 1 goes to index 0;
                // nothing happens while documentView is null.
                activity.officeView.documentView?.goToPage(page - 1)
            }

            2 -> {
                val result = destination as FindOutcome
                AppActivity.Companion.TAG

                // The toast shows when nothing matched or the search reached the end; other
                // outcomes stay silent.
                if (result.total == 0 || result.endReached) {
                    Toast.makeText(activity, R.string.no_result_Found, Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                val error = destination as String
                AppActivity.Companion.TAG
                activity.dividerView.visibility = View.GONE
                Log.e("AdManager", "Failed to load native ad: $error")
            }

            else -> {
                val items = destination as String

                activity.updateExcelSelected(items)
            }
        }
    }
}
