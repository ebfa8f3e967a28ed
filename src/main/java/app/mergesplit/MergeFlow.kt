/*
 * Drives the merge button. mergeFlow locks AppState and passes the current selection through
 * activity.clickThrottle twice: first with true, scanning the result for a corrupted item, then
 * with false, handing the result to the view model's do_Merging. A corrupted item flags the
 * activity, reports failure on the main thread and unlocks. The later hasCorruptedFile check then
 * dismisses the dialog, cancels the scope and returns. MergeFilesCoroutine wraps mergeFlow as a
 * suspend lambda so it can be launched.
 */
package app.mergesplit

import android.util.Log
import model.PdfFileItem
import app.ads.listing.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel.MergeSplit_ViewModel

suspend fun mergeFlow(activity: MergeSplitActivity, cscope: CoroutineScope) {
    AppState.isLocked = true
    // The cast throws if the selection value is null or not an ArrayList.
    val tmp = AppState.selectionLiveData.value as java.util.ArrayList<PdfFileItem>
    // The !! below throws if this first pass returns null, while a null from the second pass
    // merely skips merging.
    val intent_checkfile =
        activity.clickThrottle(tmp, true) as java.util.ArrayList<PdfFileItem>?
    for (i in intent_checkfile!!) {
        Log.e("Mergging_FileName", i.fileName.toString())
        if (i.isCorrupted) {
            activity.hasCorruptedFile = true
            try {
                withContext(Dispatchers.Main) {

mergeFailure(activity,cscope)
                }
            } finally {
                // finally releases the lock even if the switch to Main or mergeFailure throws.
                AppState.isLocked = false
            }
            break
        }
    }
    // When set, this repeats the dismissal and cancellation mergeFailure already did, and the
    // return skips merging.
    if (activity.hasCorruptedFile) {
        Log.e("CORRUPTED", activity.hasCorruptedFile.toString() + "")
        activity.progress_popup_Dia.dismiss()
        cscope?.cancel()
        AppState.isLocked = false
        return
    }
    val newIntent_MergedAct =
        activity.clickThrottle(
            AppState.selectionLiveData.value as java.util.ArrayList<PdfFileItem>,
            false
        ) as java.util.ArrayList<PdfFileItem>?
    if (newIntent_MergedAct != null) {
        val vm: MergeSplit_ViewModel = activity.viewModel
        vm.do_Merging(activity, newIntent_MergedAct)
    }
}

/**
 * The merge button's coroutine body (launched by the click handler's kind 2): runs mergeFlow on
 * the scope it was launched with.
 */
class MergeFilesCoroutine(
    val activity: MergeSplitActivity,
    val cscope: CoroutineScope,
    val continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the stored cscope is the one mergeFailure and mergeFlow
     * cancel.
     */
    override suspend fun invoke(scope: CoroutineScope) = mergeFlow(activity, cscope)
}
