/*
 * Routes clicks on the file listing screen to one action fixed by the constructor's code: open
 * search, show the sorting sheet, apply or clear select-all, launch a background job over the
 * shared file list, confirm deleting that list, or leave selection. The share, delete and
 * select-all paths all read AppState.fileListLiveData. Branches that call disableClickTemporarily
 * dereference v with !!, so a null view throws there.
 */
package app.filelisting

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import adapter.SelectionCoroutine
import app.ui.main.DeleteConfirmClickListener
import app.adapters.DialogDismissListener
import app.ads.listing.AppState
import app.ads.listing.disableClickTemporarily
import app.ads.listing.fileRepository
import app.ads.listing.fileState
import app.ads.listing.fileEvents
import app.ads.listing.fileUiState
import app.ads.listing.recentRepository
import app.ads.listing.recentState
import app.dialogs.SortingOptionsSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class FileListingClickListener(val activity: FileListingActivity, val  action:Int) : View.OnClickListener {
    override fun onClick(v: View?) { when (action) {
        0 -> {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
            disableClickTemporarily(v!!)
        }

        1 -> {
            SortingOptionsSheet().show(activity.supportFragmentManager, "SortingOptions_BTSV")
            disableClickTemporarily(v!!)
        }

        2 ->
        {
            // When the box reads checked, the callback registered for the activity's mode2 runs. A
            // null callback, or a mode2 outside 0 to 5, does nothing.
            if (activity.binding.toolbarBinding.selectAllCheckBox.isChecked) {
                // Each listing mode registers its own select-all callback.
                when(activity.mode2){
                    0->{fileRepository?.invoke()}
                    1->{fileState?.invoke()}
                    2-> {fileEvents?.invoke()}
                    3->{fileUiState?.invoke()}
                    4->{recentRepository?.invoke()}
                    5->{recentState?.invoke()}
                }
            } else {
                if (!activity.binding.toolbarBinding.selectAllCheckBox.isChecked) {
                    // An unchecked box clears the selection through the activity instead.
                    activity.resetSelection()
                }
            }
        }

        3 -> {
            disableClickTemporarily(v!!)
            // A null or empty list never starts the job and shows the at-least-one-file toast.
            if (AppState.fileListLiveData.value != null && AppState.fileListLiveData.value!!.isNotEmpty()) {
                // Lists of 1000 or more entries are refused with a toast, while 999 still
                // proceeds.
                if (AppState.fileListLiveData.value !!.size < 1000) {
                    // The SelectionCoroutine block runs on the IO dispatcher in a newly created scope.
                    CoroutineScope(Dispatchers.IO).launch(block = SelectionCoroutine(activity, null, 26))
                } else {
                    Toast.makeText(activity, R.string.too_much_Data, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, R.string.atleast_AFile, Toast.LENGTH_SHORT).show()
            }
        }

        4 -> {
            val deletablePaths = ArrayList<String>()
            // The paths are copied into a new list, so the delete listener gets the entries
            // present at click time even if the shared list changes later.
            deletablePaths.addAll(AppState.fileListLiveData.value.orEmpty())

            if (deletablePaths.isNotEmpty()) {
                val deleteDialog = Dialog(activity, R.style.CustomAlertDialog)
                deleteDialog.setContentView(R.layout.delete_multiple_popup)
                deleteDialog.setCancelable(true)

                val delete_BTN = deleteDialog.findViewById<TextView>(R.id.Delete_BTN)
                val cancel_BTN = deleteDialog.findViewById<TextView>(R.id.cancel_BTN)
                val textView2 = deleteDialog.findViewById<TextView>(R.id.textView2)

                // The prompt is built from string resources and the count, giving for three paths
                // the confirm text, then " 3 ", then the files word and " ?".
                val string = activity.getString(R.string.are_you_want_to_delete) + " " + deletablePaths.size + " " + activity.getString(R.string.files) + " ?"
                textView2.text = string

                // The DeleteConfirmClickListener receives the dialog, the activity and the copied paths.
                delete_BTN.setOnClickListener(
                    DeleteConfirmClickListener(deleteDialog, activity,deletablePaths, 3)
                )
                cancel_BTN.setOnClickListener(DialogDismissListener(deleteDialog, 10))
                deleteDialog.show()
            } else {
                (activity.application as MyApplication).isLoading = false
                Toast.makeText(activity, R.string.atleast_AFile, Toast.LENGTH_SHORT).show()
            }
        }

        else -> {
            // During onboarding this only clears selection; otherwise the activity closes.
            if (AppState.isOnboarding) { activity.resetSelection() } else { activity.finish() }
        }
    }
    }
}
