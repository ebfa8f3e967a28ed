/*
 * Function object that clears the favorite list (mode 0) or the recent list (any other mode) in
 * HomeVM from the given paths, then shows a confirmation toast and closes the dialog.
 */
package app.ads.listing

import android.app.Activity
import android.app.Dialog
import android.widget.Toast

import java.util.ArrayList

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class ListActionHandler(
    val mode: Int,
    val activity: Activity,
    val dialog: Dialog,
    val homeVm: HomeVM
) : (List<String>) -> Unit {

    override fun invoke(dataList: List<String>) {
        when (mode) {
            0 -> { // Favorite Mode
                // The list is copied into an array for the HomeVM clear call, and both modes pass
                // the same false flag.
                val stringList = ArrayList(dataList).toTypedArray()
                homeVm.clearFvr8(stringList, false)
                Toast.makeText(activity, R.string.all_favorite_files_cleared, Toast.LENGTH_SHORT)
                    .show()
                dialog.dismiss()
            }

            else -> { // Recent Mode
                val stringList = ArrayList(dataList).toTypedArray()
                homeVm.clearRecent(stringList, false)
                Toast.makeText(activity, R.string.all_recent_files_cleared, Toast.LENGTH_SHORT)
                    .show()
                dialog.dismiss()
            }
        }
    }
}
