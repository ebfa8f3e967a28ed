/*
 * Handles clicks for many unrelated screens through one listener, choosing behavior by the integer
 * action and casting target to the type that branch needs; a wrong pairing throws
 * ClassCastException. Branches toggle a custom switch, dismiss sheets (the ad-SDK and text-field
 * icon branches 2 and 4-8 are cut: nothing in the app builds them and their SDKs are not here),
 * show an info sheet from seven paywall fragments, open a file through a shared callback and start
 * background page-split work. Actions 10, 12, 13 and 23 to 28 all forward to
 * NavigationActionHandler.invoke. The split branch reads and writes shared top-level state:
 * AppState.errorLiveData, lastClickTime and AppState.isLocked. Any unmatched action falls to the
 * last branch, which expects an EditText.
 */
package app.actions

import adapter.SelectionCoroutine
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import app.ads.listing.AppState
import app.ads.listing.ProgressDialog
import app.ads.listing.getMimeType
import app.ads.listing.lastClickTime
import app.ads.listing.logFirebaseEvent
import app.ads.listing.openWithCallback
import app.dialogs.DefaultReaderSheet2
import app.dialogs.FileDetailsSheet
import app.helpers.showProgressDialog
import app.legal.PaywallFragment as PaywallFragment4
import app.paywall4.PaywallFragment
import app.paywall4.PaywallFragment2
import app.paywall4.PaywallFragment3
import app.paywall4.TrialValuePropFragment
import app.tasks.ActionDispatch
import app.paywall5.PaywallFragment as PaywallFragment5
import app.paywall5.VariantFreeTrialFragment
import async.TaskDispatchers
import async.TaskLaunchers
import bindings.AfterResetBinding
import collect.ListOps
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView
import com.calnotec.revenuecat.sdk.NavigationActionHandler
import dispatch.IoDispatcher
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import popup.InfoBottomSheetDialog
import java.io.File

class ClickActionHandler(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view v may be null; the clear-text branch dereferences it with !! and throws
     * NullPointerException if it is.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val view = target as CustomSwitchView
                // Flips the current checked state; the two extra flags are passed through
                // unchanged.
                view.setChecked(!view.checked, true, true)
            }

            1 -> {
                val sheet = target as InfoBottomSheetDialog
                InfoBottomSheetDialog.Companion
                sheet.dismiss()
            }

            3 -> {
                val dispatch = target as ActionDispatch
                dispatch.invoke()
                // The safe call skips the dismissal whenever that static field is null.
                com.bumptech.glide.e_2.f?.dismiss()
            }

            9 -> {
                val activity = target as PDFSplitingActivity
                val liveData = AppState.errorLiveData
                val data = liveData.value as ArrayList<*>?
                Log.e("SplittedImages", data?.size.toString())
                // Logged on every click, including clicks the debounce below then ignores.
                logFirebaseEvent(activity, "pdf_files_split", "Split action is performed")
                // Debounce: a click less than 1000 ms after the last accepted one is ignored; with
                // the last at 5000 ms, a click at 5600 (600 ms) is dropped and one at 6000 passes.
                // lastClickTime is top-level, so any other code writing it shares this window.
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    // Nothing further happens when the list is null or empty, although the
                    // debounce timestamp was already updated.
                    if (liveData.value != null && (liveData.value as ArrayList<*>).size > 0) {
                        val loader = ProgressDialog
                        showProgressDialog(activity, "Spliting files...")
                        val items = liveData.value as ArrayList<*>?
                        if (items != null) {
                            // This loop only logs each path; it changes no state.
                            for (item in items) {
                                val path = item as String
                                println(path)
                                Log.e("SelectedPagesssss", activity.pageSelection.toString())
                            }
                        } else {
                            println("Data is null")
                        }
                        val selected = (AppState.errorLiveData.value as ArrayList<*>?)!!.size
                        val selectedCount = selected
                        // The count of selected items from the shared list is stored on the
                        // activity for the split work.
                        activity.selectionCount = selectedCount
                        val helper = activity.helper
                        // Sorted page numbers joined with "-", consecutive duplicates skipped
                        activity.pageSelection = if (helper != null) {
                            val result = StringBuilder()
                            val selectedPages = helper.selectedPages
                            ListOps.sort(selectedPages)
                            // Example: selectedPages [5, 2, 2, 7] sorts to [2, 2, 5, 7] and yields
                            // "2-5-7"; a null helper sets pageSelection to null.
                            for (i in 0 until selectedPages.size) {
                                if (i > 0 && selectedPages[i] == selectedPages[i - 1]) continue
                                if (result.isNotEmpty()) result.append("-")
                                // Each entry is cast to Number and truncated by toInt, so a
                                // non-numeric entry throws ClassCastException.
                                result.append((selectedPages[i] as Number).toInt().toString())
                            }
                            result.toString()
                        } else ""
                        Log.e("SelectedPagesssss2", activity.pageSelection.toString())
                        val size = activity.helper?.selectedFilePaths?.size ?: 0
                        Log.e("TAG", "onTotalPagesCreate: $size")
                        // The shared lock flag is set before the background task starts.
                        AppState.isLocked = true
                        val defaultDispatcher = TaskDispatchers.background
                        // Starts the split task on a scope built from the IO dispatcher; the click
                        // handler returns without waiting for it.
                        TaskLaunchers.launch(
                            TaskLaunchers.scopeOf(IoDispatcher.instance),
                            null,
                            SelectionCoroutine(activity, null, 9),
                            3
                        )
                    }
                }
            }

            10 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            11 -> {
                val activity = target as SearchActivity
                val binding = activity.binding
                // The search bar binding and its input are cast to fixed types, then the query is
                // cleared whether or not it holds text.
                val editText = (binding.searchBar as AfterResetBinding).input as EditText
                editText.getText().clear()
            }

            12 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            13 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            14 -> {
                val fragment = target as PaywallFragment
                // A new dialog instance is created on every click and added under the fixed tag
                // through the parent fragment manager.
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            15 -> {
                val fragment = target as PaywallFragment2
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            16 -> {
                val fragment = target as PaywallFragment3
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            17 -> {
                val fragment = target as TrialValuePropFragment
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            18 -> {
                val fragment = target as PaywallFragment4
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            19 -> {
                val fragment = target as PaywallFragment5
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            20 -> {
                val fragment = target as VariantFreeTrialFragment
                InfoBottomSheetDialog()
                    .show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }

            21 -> {
                val sheet = target as DefaultReaderSheet2
                // filePath!! throws if the path is null; an empty path leaves the sheet open and
                // does nothing.
                if (sheet.filePath!!.isNotEmpty()) {
                    sheet.dismiss()
                    val ctx = sheet.requireContext()
                    val file2 = File(sheet.filePath!!)
                    // The authority passed is the package name, so a FileProvider with that exact
                    // authority must be declared, or getUriForFile throws
                    // IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(
                        ctx, sheet.requireContext().packageName, file2
                    )
                    val path = sheet.filePath
                    if (path != null) {
                        // When no MIME type is found or openWithCallback is unset, no file is
                        // opened even though the sheet was already dismissed.
                        val mime = getMimeType(path)
                        Log.e("LLLLLLLL", mime.toString())
                        if (mime != null) {
                            val callback = openWithCallback
                            if (callback != null) callback.invoke(uri, mime)
                        }
                    }
                }
            }

            22 -> {
                val sheet = target as FileDetailsSheet
                sheet.dismiss()
            }

            23 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            24 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            25 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            26 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            27 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            28 -> {
                val handler = target as NavigationActionHandler
                handler.invoke()
            }

            else -> {
                // Fallback branch for every unmatched action; the field is cleared only when it
                // already holds text.
                val editText = target as EditText
                val text = editText.text
                if (text.length > 0) {
                    editText.text.clear()
                }
            }
        }
    }
}
