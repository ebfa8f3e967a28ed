/*
 * Ends a merge that cannot go on; mergeFlow calls it on Dispatchers.Main when a selected file is
 * corrupted. It closes the progress dialog, shows the merge-fail toast and cancels the passed
 * scope.
 */
package app.mergesplit

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun mergeFailure(activity: MergeSplitActivity, cscope: CoroutineScope) {
    activity.progress_popup_Dia.dismiss()
    Toast.makeText(
        activity,
        activity.resources.getString(R.string.merge_fail),
        Toast.LENGTH_SHORT
    ).show()
    cscope?.cancel()
}
