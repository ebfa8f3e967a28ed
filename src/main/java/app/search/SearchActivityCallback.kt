/*
 * Acts as a one-argument callback for the search screen, with behaviour chosen by kind. Kind 0
 * takes a loaded result list, stores it on the activity, builds a new FileListAdapter3 from it and
 * attaches that adapter to the list view. Any other kind takes a tapped file path and opens it in
 * the PDF viewer or the office viewer. It then records the path in recents and clears the query.
 * This callback reads and writes the activity's searchResults, contentBinding, binding and
 * viewModel directly.
 */
package app.search

import adapter.FileListAdapter3
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import binding.AfterResetBinding
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import app.ads.listing.fileExists
import java.util.Calendar

/**
 * The argument must match kind: a List for kind 0 and a String otherwise, or the cast in invoke
 * throws ClassCastException.
 */
class SearchActivityCallback(private val activity: SearchActivity, private val kind: Int)
    : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        if (kind == 0) {
            // Files loaded: show them in a fresh adapter
            val filteredList = p1 as List<*>?
            if (filteredList == null) {
                // A null list leaves the previous results, adapter and query text unchanged.
                return
            }

            // asArrayList only casts, so the list must already be an ArrayList, and searchResults
            // becomes that same instance.
            activity.searchResults = filteredList.asArrayList()
            activity.contentBinding = FileListAdapter3(activity, 1, activity.searchResults)
            ((activity.binding.toolbarBinding as AfterResetBinding).searchEditText as EditText).text.clear()
            (activity.binding.toolbarBinding as AfterResetBinding).clearTextImage.visibility = View.GONE
            activity.contentBinding?.let { adapter ->
                // pendingItems (what the filter reads) gets its own copy of the results, while items
                // below refers to the searchResults list itself.
                adapter.pendingItems = ArrayList(activity.searchResults)
            }
            activity.contentBinding?.let { adapter ->
                adapter.items = activity.searchResults
                adapter.notifyDataSetChanged()
            }
            (activity.binding.recyclerView as RecyclerView).adapter = activity.contentBinding
        } else {
            // Item clicked: open the file if it still exists
            val filePath = p1 as String
            if (fileExists(filePath)) {
                // A ".pdf" suffix in any letter case goes to the PDF viewer; all other files open
                // in AppActivity.
                if (filePath.endsWith(".pdf", ignoreCase = true)) {
                    val intent = Intent(activity, PDFViewerActivity::class.java)
                    intent.putExtra("Path", filePath)
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(activity, AppActivity::class.java)
                    intent.putExtra("KEY_SELECTED_FILE_PATH", filePath)
                    // Both extras carry the full path.
                    intent.putExtra("KEY_SELECTED_FILE_NAME", filePath)
                    activity.startActivity(intent)
                }
                // The file is added to recents with the current time only when it exists, after
                // the viewer has been started.
                activity.viewModel.addToRecent(filePath, true, Calendar.getInstance().timeInMillis)
                ((activity.binding.toolbarBinding as AfterResetBinding).searchEditText as EditText).text.clear()
            } else {
                // For a missing file only a toast is shown: nothing is opened, recorded or
                // cleared.
                Toast.makeText(activity, activity.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT).show()
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> List<*>.asArrayList(): ArrayList<T> = this as ArrayList<T>
