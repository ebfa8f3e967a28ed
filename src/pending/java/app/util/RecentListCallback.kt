/*
 * Callback that receives a list of file paths and, through HomeVM, clears them from recents for
 * updateCode 0 or from favorites for any other value. It then shows the matching toast and
 * dismisses the dialog.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class RecentListCallback(
    private val updateCode: Int,
    private val activity: Activity,
    private val dialog: Dialog,
    private val homeVM: HomeVM
) : Function1<List<String>, Unit> {
    override fun invoke(list: List<String>) {

        // The view model calls take an array, so the list is converted once.
        val paths = list.toTypedArray()

        when(updateCode) {
            0 -> {
                homeVM.clearRecent(paths = paths, false)
                Toast.makeText(activity, R.string.all_recent_files_cleared, Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            else -> {
                homeVM.clearFvr8(paths = paths, false)
                Toast.makeText(activity, R.string.all_favorite_files_cleared, Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
    }
}
