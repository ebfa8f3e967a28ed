/*
 * Reacts to LiveData changes for MergeSplitActivity, with a mode fixed at construction choosing
 * the reaction. Mode 0 takes the selected file list, toggles the empty view and builds the adapter
 * that fits the activity's action. It then asks the view model to load PDF files, whose result
 * comes back through MergeSplitResultHandler in the matching mode 1, 2 or 3. Any other mode takes
 * a list and updates the merge button's count label, enabled state and background.
 */
package app.adapters

import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import adapter.FileListAdapter
import adapter.FileListAdapter3

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

// Mode 0 fills the file list for the current action, any other mode updates the merge button
class MergeSplitObserver(
    val activity: MergeSplitActivity,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(any: Any?) {
        val b = activity
        when (mode) {
            0 -> {
                // The value must be an ArrayList of paths. A null value is ignored and the screen
                // stays as it was.
                val pair = any as List<String>?
                if (pair != null) {
                    Log.e("TAG", "observer 1")
                    b.selectedFiles = pair as ArrayList<AllFiles_RealmDataModel>
                    // An empty list shows only the empty view and builds no adapter, so no PDF
                    // load is requested.
                    if (b.selectedFiles.size == 0) {
                        b.binding.emptyView.visibility = View.VISIBLE
                        b.binding.recyclerView.visibility = View.GONE
                    } else {
                        b.binding.emptyView.visibility = View.GONE
                        b.binding.recyclerView.visibility = View.VISIBLE
                        // An action other than Merge, Split or Protect shows the list but sets no
                        // adapter and makes no request.
                        val action = b.action
                        if (action == "Merge") {
                            b.binding.mergeButton.visibility = View.VISIBLE
                            b.binding.recyclerView.layoutManager = LinearLayoutManager(b)
                            val adapter = FileListAdapter(b, b.selectedFiles)
                            b.mergeAdapter = adapter
                            b.binding.recyclerView.adapter = adapter
                            // The handler mode must match the adapter just stored, because mode 1
                            // writes to mergeAdapter and modes 2 and 3 write to splitAdapter.
                            b.viewModel.getPDFfiles(
                                MergeSplitResultHandler(b, 1)
                            )
                        } else if (action == "Split") {
                            b.binding.mergeButton.visibility = View.GONE
                            b.binding.recyclerView.layoutManager = LinearLayoutManager(b)
                            // Split and Protect both hide the merge button and store a
                            // FileListAdapter3 as splitAdapter.
                            val adapter = FileListAdapter3(
                                b,
                                0,
                                b.selectedFiles
                            )
                            b.splitAdapter = adapter
                            b.binding.recyclerView.adapter = adapter
                            b.viewModel.getPDFfiles(
                                MergeSplitResultHandler(b, 2)
                            )
                        } else if (action == "Protect") {
                            b.binding.mergeButton.visibility = View.GONE
                            b.binding.recyclerView.layoutManager = LinearLayoutManager(b)
                            val adapter = FileListAdapter3(
                                b,
                                0,
                                b.selectedFiles
                            )
                            b.splitAdapter = adapter
                            b.binding.recyclerView.adapter = adapter
                            b.viewModel.getPDFfiles(
                                MergeSplitResultHandler(b, 3)
                            )
                        }
                    }
                }
            }

            else -> {
                val list = any as java.util.ArrayList<*>?
                if (list != null) {
                    // The count is shown against a fixed 10. For example, with 3 items the label
                    // ends in " (3/10)".
                    b.binding.mergeButton.text =
                        b.resources.getString(R.string.merge) + " (" + list.size + "/10)"
                    // Merging needs at least two files. With 0 or 1 item the button is disabled
                    // and gets the disabled background, and with 2 or more it is enabled.
                    if (list.size >= 2) {
                        b.binding.mergeButton.isEnabled = true
                        b.binding.mergeButton.background =
                            b.resources.getDrawable(R.drawable.ok_rectangle)
                    } else {
                        b.binding.mergeButton.isEnabled = false
                        b.binding.mergeButton.background =
                            b.resources.getDrawable(R.drawable.disable_ok_rectangle)
                    }
                }
            }
        }
    }
}
