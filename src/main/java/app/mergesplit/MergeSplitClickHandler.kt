/*
 * Routes a click to one of four behaviours, chosen by the integer kind given at construction. Kind
 * 0 swaps the main toolbar for the search toolbar and raises the keyboard, and kind 1 reverses
 * that and hides the keyboard. Kind 2 starts a merge of the shared selection, and any other kind
 * just clears the search text. Every branch reads or writes the activity's binding and fields
 * directly, so those must be in place before a click arrives.
 */
package app.mergesplit

import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ads.listing.AppState
import kotlinx.coroutines.Dispatchers
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import java.util.concurrent.CancellationException

/**
 * One instance is created per view and behaviour. Kinds 0, 1 and 2 are the only values with their
 * own branch, and every other value falls into the clear-search branch.
 */
internal class MergeSplitClickHandler(
    private val activity: MergeSplitActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> { // search open
                activity.binding.mainToolbar.visibility = View.GONE
                activity.binding.searchToolbar.visibility = View.VISIBLE
                activity.binding.searchEditText.text.clear()
                activity.binding.searchEditText.requestFocus()
                // The text is cleared before focus moves, so reopening search always starts from
                // an empty field.
                val inputManager = (activity as android.content.Context)
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is forcibly toggled only when the input method reports it is
                // accepting text; otherwise only focus moves to the search field.
                if (inputManager.isAcceptingText) {
                    val inputManager2 = (activity as android.content.Context)
                        .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                }
            }
            1 -> { // search close
                activity.binding.mainToolbar.visibility = View.VISIBLE
                activity.binding.searchToolbar.visibility = View.GONE
                activity.binding.searchEditText.text.clear()
                val manager = (activity as android.content.Context)
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // While text input is active, the keyboard is hidden through the search field's
                // window token. Otherwise the token of whichever view has focus is used, and
                // nothing is hidden when no view has focus.
                if (manager.isAcceptingText) {
                    val inputManager = (activity as android.content.Context)
                        .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(activity.binding.searchEditText.windowToken, 0)
                    val inputManager2 = (activity as android.content.Context)
                        .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager2.hideSoftInputFromWindow(activity.binding.searchEditText.windowToken, 0)
                } else {
                    val view2 = activity.currentFocus
                    if (view2 != null) {
                        val inputManager = (activity as android.content.Context)
                            .getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(view2.windowToken, 0)
                    }
                }
            }
            2 -> { // action button (merge)
                MergeSplitActivity.DEFAULT_COUNT
                // The selection comes from the shared AppState LiveData, not from the activity, so
                // it reflects whatever was last posted there.
                val liveFiles = AppState.selectionLiveData
                Log.e("MERGINGFiles", (liveFiles.value as java.util.ArrayList<*>?)?.size.toString())
                // A null value means no selection was ever posted, and the click then does
                // nothing. An empty list still passes this check.
                if (liveFiles.value != null) {
                    // The progress dialog is shown on the main thread before the background merge
                    // starts, so it is already visible when the merge runs.
                    activity.progressPopupDialog.show()
                    activity.isProcessing = false
                    // A fresh scope with its own job is made per click, so the merge is not bound
                    // to the activity's lifecycle or to earlier merges.
                    val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.IO)
                    Log.e("JJJOb", scope.toString())
                    try {
                        launchMerge(
                            scope,
                            null,
                            0,
                            MergeFilesCoroutine(activity, scope, null),
                            3
                        )
                    } catch (e: CancellationException) {
                        Log.e("EXeppp", "Coroutine is canceled with exception: $e")
                    }
                }
            }
            else -> { // 3 (and default) — clear search
                activity.binding.searchEditText.text.clear()
            }
        }
    }
}

// The merge runs on the IO dispatcher, launched on the click's own scope with default context and start
@Suppress("UNUSED_PARAMETER")
private fun launchMerge(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: Int, block: suspend (kotlinx.coroutines.CoroutineScope) -> Unit, mask: Int) =
    async.TaskLaunchers.launch(scope, context, block, mask)
