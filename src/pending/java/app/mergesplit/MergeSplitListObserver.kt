/*
 * Reacts to two LiveData streams, told apart by the mode given at construction. Mode 0 receives
 * the list of files to display. It stores that list on the activity, switches between the empty
 * layout and the list, and builds a vertical FileListAdapter2 matching the activity's mode string.
 * It then asks the view model for PDF files, passing a MergeSplitResultHandler of kind 3, 4 or 5,
 * which later refills the adapter stored here. Any other mode receives the merge selection and
 * updates the action button's label, enabled state and background from its size.
 */
package app.mergesplit

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.filelist.FileListAdapter2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel.MergeSplit_ViewModel

internal class MergeSplitListObserver(
    private val activity: MergeSplitActivity,
    private val mode: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // The cast accepts null, which makes the update a no-op, but any non-list value
                // fails at runtime.
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    // The list must really be an ArrayList at runtime, since this cast is checked
                    // against its class.
                    activity.selectedFiles = list as java.util.ArrayList<Any?>
                    // An empty list shows only the empty layout and leaves the previous adapter
                    // and button state untouched.
                    if (activity.selectedFiles.size == 0) {
                        activity.binding.emptyLayout.visibility = View.VISIBLE
                        activity.binding.recyclerView.visibility = View.GONE
                    } else {
                        activity.binding.emptyLayout.visibility = View.GONE
                        activity.binding.recyclerView.visibility = View.VISIBLE
                        // Mode strings are matched exactly. A mode other than "Merge", "Split" or
                        // "Protect" shows the list but assigns no new adapter and requests no
                        // files.
                        if (activity.mode == "Merge") {
                            // Only Merge shows the action button, because merging needs a
                            // multi-file selection while Split and Protect act on a single tapped
                            // file.
                            activity.binding.actionButton.visibility = View.VISIBLE
                            activity.binding.recyclerView.layoutManager =
                                androidx.recyclerview.widget.LinearLayoutManager(
                                    activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false
                                )
                            // Merge passes 0 as the adapter's third argument, while Split and
                            // Protect pass 1.
                            val adapter = FileListAdapter2(
                                (activity as android.content.Context),
                                activity.selectedFiles,
                                0
                            )
                            // Stored on the activity so the kind 3 result handler can later push
                            // the fetched files into this same adapter.
                            activity.mergeAdapter = adapter
                            activity.binding.recyclerView.adapter = adapter
                            (activity.viewModel.getValue() as MergeSplit_ViewModel).getPDFfiles(
                                MergeSplitResultHandler(activity, 3)
                            )
                        } else if (activity.mode == "Split") {
                            activity.binding.actionButton.visibility = View.GONE
                            activity.binding.recyclerView.layoutManager =
                                androidx.recyclerview.widget.LinearLayoutManager(
                                    activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false
                                )
                            val adapter = FileListAdapter2(
                                (activity as android.content.Context),
                                activity.selectedFiles,
                                1
                            )
                            // Split stores its adapter in splitAdapter, which the kind 4 result
                            // handler refreshes.
                            activity.splitAdapter = adapter
                            activity.binding.recyclerView.adapter = adapter
                            (activity.viewModel.getValue() as MergeSplit_ViewModel).getPDFfiles(
                                MergeSplitResultHandler(activity, 4)
                            )
                        } else if (activity.mode == "Protect") {
                            activity.binding.actionButton.visibility = View.GONE
                            activity.binding.recyclerView.layoutManager =
                                androidx.recyclerview.widget.LinearLayoutManager(
                                    activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false
                                )
                            val adapter = FileListAdapter2(
                                (activity as android.content.Context),
                                activity.selectedFiles,
                                1
                            )
                            // Protect also reuses the splitAdapter field, so the kind 5 handler,
                            // which refreshes splitAdapter, reaches this adapter.
                            activity.splitAdapter = adapter
                            activity.binding.recyclerView.adapter = adapter
                            (activity.viewModel.getValue() as MergeSplit_ViewModel).getPDFfiles(
                                MergeSplitResultHandler(activity, 5)
                            )
                        }
                    }
                }
            }
            else -> {
                // This branch expects an ArrayList. A null value skips the update and leaves the
                // button as it was.
                val list = value as java.util.ArrayList<*>?
                if (list != null) {
                    // The label shows the selection count against a fixed 10. For example, three
                    // selected files give the merge string followed by " (3/10)".
                    activity.binding.actionButton.text =
                        ((activity as android.content.Context).resources.getString(R.string.merge)
                                + " (" + list.size + "/" + 10 + ")")
                    // Merging needs at least two files. With one selected file the button is
                    // disabled on the grey background, and with two it is enabled on the OK
                    // background.
                    if (list.size >= 2) {
                        activity.binding.actionButton.setEnabled(true)
                        activity.binding.actionButton.setBackground(
                            (activity as android.content.Context).resources
                                .getDrawable(R.drawable.ok_rectangle)
                        )
                    } else {
                        activity.binding.actionButton.setEnabled(false)
                        activity.binding.actionButton.setBackground(
                            (activity as android.content.Context).resources
                                .getDrawable(R.drawable.disable_ok_rectangle)
                        )
                    }
                }
            }
        }
    }
}
