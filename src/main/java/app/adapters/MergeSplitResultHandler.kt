/*
 * Routes one result value to MergeSplitActivity by a mode fixed at construction, so one class
 * serves as several callbacks. Mode 0 swaps in a new LiveData of files. Modes 1 to 3 copy a loaded
 * path list into the merge or split adapter, and mode 4 shows merge progress. Any other mode takes
 * a file path and starts background processing chosen by the activity's action. The argument is
 * cast unchecked to the type its mode expects, so a caller must pass that type or the cast throws.
 */
package app.adapters

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import adapter.FileListAdapter
import adapter.FileListAdapter3
import app.ads.listing.hasEnoughStorage

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

// Callbacks of MergeSplitActivity; mode selects which one runs
class MergeSplitResultHandler(
    val activity: MergeSplitActivity,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        val b = activity
        when (mode) {
            0 -> {
                // The previous observer is detached before the LiveData is replaced, so the old
                // source stops reaching the activity. filesObserver is left null, so nothing here
                // observes the new data.
                val data = any as? LiveData<*> ?: androidx.lifecycle.MutableLiveData(any)
                val observer = b.filesObserver
                if (observer != null) {
                    b.filesLiveData?.removeObserver(observer)
                }
                b.filesObserver = null
                b.filesLiveData = data
                // Logs the current list size, or "null" when there is no data or no value yet.
                Log.e("CCCCCCCCC", (data?.value as List<*>?)?.size.toString())
            }

            1 -> {
                val listFiles = any as List<String>?
                Log.e("CCCCCCCCC22", listFiles?.size.toString())
                // A null or empty list leaves the selection and the adapter untouched.
                if (listFiles != null && listFiles.isNotEmpty() && listFiles.size > 0) {
                    // The list must be an ArrayList at runtime, because otherwise this cast
                    // throws.
                    b.selectedFiles = listFiles as ArrayList<AllFiles_RealmDataModel>
                    b.binding.emptyView.visibility = View.GONE
                    val adapter = b.mergeAdapter
                    if (adapter != null) {
                        // fullList is filled with a fresh copy of the paths, while fileList is
                        // handed the selectedFiles list itself.
                        adapter.fullList = ArrayList()
                        adapter.fullList.addAll(b.selectedFiles)
                    }
                    val adapter1 = b.mergeAdapter
                    if (adapter1 != null) {
                        adapter1.fileList = b.selectedFiles
                        // Every row is rebound, because the whole list has been replaced.
                        adapter1.notifyDataSetChanged()
                    }
                }
            }

            // Same as mode 1 but for splitAdapter. MergeSplitObserver requests it for the Split
            // action.
            2 -> {
                val listFiles2 = any as List<String>?
                Log.e("CCCCCCCCC22", listFiles2?.size.toString())
                if (listFiles2 != null && listFiles2.isNotEmpty() && listFiles2.size > 0) {
                    b.selectedFiles = listFiles2 as ArrayList<AllFiles_RealmDataModel>
                    b.binding.emptyView.visibility = View.GONE
                    val adapter = b.splitAdapter
                    if (adapter != null) {
                        adapter.fullList = ArrayList()
                        adapter.fullList.addAll(b.selectedFiles)
                    }
                    val adapter1 = b.splitAdapter
                    if (adapter1 != null) {
                        adapter1.fileList = b.selectedFiles
                        adapter1.notifyDataSetChanged()
                    }
                }
            }

            // Requested for the Protect action. Protect shares splitAdapter, so this does the same
            // as mode 2.
            3 -> {
                val listFiles2 = any as List<String>?
                Log.e("CCCCCCCCC222", listFiles2?.size.toString())
                if (listFiles2 != null && listFiles2.isNotEmpty() && listFiles2.size > 0) {
                    b.selectedFiles = listFiles2 as ArrayList<AllFiles_RealmDataModel>
                    b.binding.emptyView.visibility = View.GONE
                    val adapter = b.splitAdapter
                    if (adapter != null) {
                        adapter.fullList = ArrayList()
                        adapter.fullList.addAll(b.selectedFiles)
                    }
                    val adapter1 = b.splitAdapter
                    if (adapter1 != null) {
                        adapter1.fileList = b.selectedFiles
                        adapter1.notifyDataSetChanged()
                    }
                }
            }

            4 -> {
                // A null count shows as 0. For example, a count of 3 with totalPages 12 reads
                // "Merging... (3 / 12)".
                val it = any as Int?
                b.progressTV1.visibility = View.GONE
                b.progressTV2.text =
                    "Merging... (${it ?: 0} / ${b.totalPages})"
            }

            else -> {
                // Any mode outside 0 to 4 lands here. The value must be a non-null path string, or
                // the cast throws.
                val filePath = any as String
                val file = File(filePath)
                if (file.exists()) {
                    // Actions other than Split and Protect leave an existing file unprocessed.
                    val action = b.action
                    if (action == "Split") {
                        // Split first checks free storage against the file's length in bytes and
                        // does nothing if the check fails.
                        if (hasEnoughStorage(b, file.length())) {
                            // Work runs on the IO dispatcher. The last argument picks the
                            // processing kind: 0 for Split, 1 for Protect.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = FileProcessingCoroutine(b, file, filePath, null, 0)
                            )
                        }
                    } else if (action == "Protect") {
                        // Protect skips the storage check.
                        CoroutineScope(Dispatchers.IO).launch(
                            block = FileProcessingCoroutine(b, file, filePath, null, 1)
                        )
                    }
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(b, b.resources.getString(R.string.file_notExist), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

// The adapters' lists under the names used above: fileList is the shown list, fullList the
// unfiltered copy their search filter starts from.
var FileListAdapter.fileList: ArrayList<AllFiles_RealmDataModel>? get() = items; set(v) { items = v }
var FileListAdapter.fullList: ArrayList<AllFiles_RealmDataModel> get() = cachedItems ?: ArrayList<AllFiles_RealmDataModel>().also { cachedItems = it }; set(v) { cachedItems = v }
var FileListAdapter3.fileList: ArrayList<AllFiles_RealmDataModel>? get() = items; set(v) { items = v }
var FileListAdapter3.fullList: ArrayList<AllFiles_RealmDataModel> get() = pendingItems ?: ArrayList<AllFiles_RealmDataModel>().also { pendingItems = it }; set(v) { pendingItems = v }
