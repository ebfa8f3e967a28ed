/*
 * Handles taps on the breadcrumb trail by popping entries off the shared AppState.pendingItems
 * stack until the tapped entry is last, reloading the file list after each pop. Each pass drops
 * the last entry, gives the shorter list back to the breadcrumb view, points currentDir at the new
 * last entry's pathname, and binds a new FileListAdapter over that folder's listing.
 */
package app.filebrowser

import android.util.Log
import android.view.View
import app.breadcrumb.BreadCrumbDataModel
import app.filebrowser.adapter.FileListAdapter
import app.ads.listing.AppState
import breadcrumb.OnBreadCrumbClickListener
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity

class BreadCrumbClickListener(
    private val activity: FileMangerActivity
) : OnBreadCrumbClickListener {
    override fun onBreadCrumbClick(position: Int, breadCrumbItem: View) {
        if (AppState.pendingItems.isNotEmpty()) {
            var count = AppState.pendingItems.size
            // count-- compares before it decrements, so passes run for count = size down to target
            // and leave position + 1 entries: with 5 entries and position 1, passes at 5, 4 and 3
            // shrink the list to 2.
            var target = position + 2
            // Tapping the last entry gives target = size + 1, so nothing is popped.
            if (target <= count) {
                // Pop breadcrumb entries above the clicked one, refreshing the list each step
                do {
                    Log.e("PPOSSSS", count.toString())
                    activity.binding.emptyLayout.visibility = View.GONE
                    activity.binding.recyclerView.visibility = View.VISIBLE

                    val selectedItems = AppState.pendingItems
                    // This check keeps at least one entry, and the new last entry's pathname must
                    // be non-null or the !! below throws.
                    if (selectedItems.size > 1) {
                        Log.e(
                            "PPODAAAAATTTAA",
                            (selectedItems[count - 1] as BreadCrumbDataModel).name.toString()
                        )
                        selectedItems.removeAt(selectedItems.size - 1)
                        activity.binding.breadCrumbView.setBreadCrumbItems(selectedItems)
                        val nextPath =
                            (selectedItems[selectedItems.size - 1] as BreadCrumbDataModel).pathname
                        activity.currentDir = File(nextPath!!)
                    }

                    val currentDir = activity.currentDir
                    // A null currentDir gives a null adapter, so the list shows nothing.
                    val fileListAdapter = currentDir?.let {
                        val files = it.listFiles()
                        FileListAdapter(activity, files)
                    }

                    val recyclerView = activity.binding.recyclerView
                    recyclerView.adapter = fileListAdapter
                } while (count-- != target)
            }
            Log.e("SAZZZZ", AppState.pendingItems.size.toString())
        }
    }
}

// The screen keeps the folder it lists as currentDirectory.
private var FileMangerActivity.currentDir: File?
    get() = currentDirectory
    set(value) { currentDirectory = value }
