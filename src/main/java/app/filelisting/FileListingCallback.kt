/*
 * Dispatches one result to one of four reactions on the listing activity, chosen by the
 * constructor's mode: opening a file path in a viewer, toggling selection chrome, syncing the
 * select-all checkbox, or clearing the application's loading flag. Each instance is a function
 * object that casts its untyped argument to what its mode expects. Callers must pass a non-null
 * String for mode 0, a Boolean? for 1, an Int? for 2 and a non-null Boolean for any other mode. A
 * mismatched type throws ClassCastException.
 */
package app.filelisting

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import java.util.Calendar
import app.ads.listing.fileExists
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import app.ads.listing.AppState

class FileListingCallback(
    val activity: FileListingActivity,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val it = result
                val filepath = it as String
                if (fileExists(filepath)) {

                    // A path ending with the ".pdf" extension, in any letter case, goes to the
                    // PDF viewer. Every other existing file goes to the office viewer.
                    if (filepath.endsWith(".pdf", ignoreCase = true)) {
                        val intent = Intent(
                            activity, PDFViewerActivity::class.java
                        )
                        intent.putExtra("Path", filepath)
                        activity.startActivity(intent)
                    } else {
                        val newIntent = Intent(activity, AppActivity::class.java)
                        newIntent.putExtra(
                            "KEY_SELECTED_FILE_PATH", filepath
                        )
                        // The name extra also receives the full path, not just the file name.
                        newIntent.putExtra(
                            "KEY_SELECTED_FILE_NAME", filepath
                        )
                        newIntent.putExtra("FileOpenFrom", "1")
                        activity.startActivity(newIntent)

                    }
                    // The recent entry is recorded only after the existence check passes, stamped
                    // with the current time in milliseconds, whichever viewer was started.
                    activity.homeViewModel.value.addToRecent(
                        filepath, true, Calendar.getInstance().timeInMillis
                    )
                } else {
                    // A missing file only shows a toast, so it never reaches the recents list.
                    Toast.makeText(
                        activity, activity.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1 -> {
                val it = result as Boolean?
                if (it == true) {
                    // Entering selection swaps the toolbar bars, hides the tabs and locks pager
                    // swiping.
                    activity.binding.toolbarBinding.defaultBar.visibility = View.GONE
                    activity.binding.toolbarBinding.selectionBar.visibility = View.VISIBLE
                    activity.binding.tabLayout.visibility = View.GONE
                    activity.binding.pagerView.setPageScrollEnabled(false)
                    // The tabs live inside the first child of the TabLayout; disable each of them.
                    val tabContainer = activity.binding.tabLayout.getChildAt(0)
                    // The type check skips disabling when the first child is not a container.
                    if (tabContainer is ViewGroup) {
                        for (i in 0 until tabContainer.childCount) {
                            val tab = tabContainer.getChildAt(i)
                            tab.isEnabled = false
                        }
                    }
                } else {
                    // False or null only re-enables swiping here, so toolbar visibility, tab
                    // layout visibility and the disabled tabs stay as they were.
                    activity.binding.pagerView.setPageScrollEnabled(true)
                }
            }

            2 -> {
                // Checked when the count equals the shared list size: 3 of 3 checks the box and 2
                // of 3 clears it. If the list has no value, the box is checked only when the
                // result is also null.
                val listEmpty = result as Int?
                activity.binding.toolbarBinding.selectAllCheckBox.isChecked =
                    listEmpty == AppState.fileListLiveData.value?.size
            }

            else -> {
                val intervalReached = result
                // A null result throws here. False leaves the loading flag untouched, and only
                // true clears it.
                if (intervalReached as Boolean) {
                    (activity.application as MyApplication).isLoading = false
                    Log.e(
                        "isFileDeleteOutside2", (activity.application as MyApplication).isLoading.toString()
                    )
                }
            }
        }
    }
}
