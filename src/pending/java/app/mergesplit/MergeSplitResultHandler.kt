/*
 * Serves as a one-argument callback whose kind, fixed at construction, decides how the single
 * value passed in is handled. Kind 0 replaces the activity's tracked LiveData, kind 1 updates the
 * merge progress text, and kind 2 checks a chosen file path and starts a split or protect
 * coroutine. Kinds 3, 4 and any higher value take the file list fetched by the view model, store
 * it as the activity's selection and push it into the adapter created by MergeSplitListObserver.
 * Kind 3 updates the merge adapter, and the others update the split adapter.
 */
package app.mergesplit

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import app.util.AppUtils
import ld.n0_2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import java.io.File

internal class MergeSplitResultHandler(
    private val activity: MergeSplitActivity,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> { // live data of files
                // The previous observer is detached from the previous LiveData before the
                // reference is replaced, so the old source stops calling back. No observer is
                // attached to the new data here.
                val data = o as LiveData<List<*>?>?
                activity.currentObserver?.let { obs ->
                    activity.currentLiveData?.removeObserver(obs)
                }
                activity.currentObserver = null
                activity.currentLiveData = data
                Log.e("CCCCCCCCC", data?.value?.size.toString())
            }
            1 -> { // progress
                // A null progress is shown as 0. For example, a progress of 2 with a total of 5
                // reads "Merging... (2 / 5)".
                val progress = o as Int?
                activity.progressTV1.visibility = View.GONE
                activity.progressTV2.text =
                    "Merging... (" + (progress ?: 0) + " / " + activity.total + ")"
            }
            2 -> { // selected file path
                // The value must be a non-null String, so a null path fails at this cast.
                val path = o as String
                val enough = MergeSplitActivity.DEFAULT_COUNT
                val file = File(path)
                // A missing file only shows a toast and starts no work.
                if (file.exists()) {
                    if (activity.mode == "Split") {
                        // Split starts only when AppUtils reports enough storage for the file's
                        // length; otherwise this branch starts nothing. Protect has no such check.
                        if (AppUtils.hasEnoughStorage(activity, file.length()))
                            sc.f_2.G(
                                kotlinx.coroutines.CoroutineScope(n0_2.b),
                                null,
                                0,
                                SplitFileCoroutine(activity, file, path, null),
                                3
                            )
                    } else if (activity.mode == "Protect") {
                        sc.f_2.G(
                            kotlinx.coroutines.CoroutineScope(n0_2.b),
                            null,
                            0,
                            ProtectFileCoroutine(activity, file, path, null),
                            3
                        )
                    }
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.file_notExist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            3 -> { // merge files list
                val list = o as List<*>?
                Log.e("CCCCCCCCC22", list?.size.toString())
                // A null or empty result leaves the earlier selection, the adapter and the empty
                // layout as they were.
                if (list?.isNotEmpty() == true) {
                    activity.binding.emptyLayout.visibility = View.GONE
                    // The list must be an ArrayList at runtime for this cast to succeed.
                    activity.selectedFiles = list as ArrayList<Any?>
                    // The adapter is given the new list and then refreshed with it. A null adapter
                    // skips both calls through the safe call.
                    activity.mergeAdapter?.setItems(activity.selectedFiles)
                    activity.mergeAdapter?.refresh(activity.selectedFiles)
                }
            }
            4 -> { // split files list
                val list = o as List<*>?
                Log.e("CCCCCCCCC22", list?.size.toString())
                if (list?.isNotEmpty() == true) {
                    activity.binding.emptyLayout.visibility = View.GONE
                    activity.selectedFiles = list as ArrayList<Any?>
                    activity.splitAdapter?.setItems(activity.selectedFiles)
                    activity.splitAdapter?.refresh(activity.selectedFiles)
                }
            }
            else -> { // protect files list (kind 5 and anything else)
                val list = o as List<*>?
                Log.e("CCCCCCCCC222", list?.size.toString())
                if (list?.isNotEmpty() == true) {
                    activity.binding.emptyLayout.visibility = View.GONE
                    activity.selectedFiles = list as ArrayList<Any?>
                    // Protect results go to splitAdapter because the observer stored the Protect
                    // adapter in that field.
                    activity.splitAdapter?.setItems(activity.selectedFiles)
                    activity.splitAdapter?.refresh(activity.selectedFiles)
                }
            }
        }
    }
}
