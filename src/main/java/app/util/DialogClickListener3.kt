/*
 * Routes a button click to one of two actions chosen by linkCode, reusing the same three untyped
 * constructor slots for different types per action. With linkCode 0 the slots must hold a File,
 * HomeVM and AllStorageFilesVM, and the work runs as FileDeleteJob on an IO coroutine. Any other
 * value requires a MergeSplitActivity host plus an EditText, Ref.ObjectRef<String> and String,
 * which are handed to its actionHandler as a MainThreadStep.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.editor.MainThreadStep
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

class DialogClickListener3(
    private val activity: FragmentActivity,
    private val tv_filename: Any,
    private val used_UI: Any,
    private val oldFile: Any,
    private val dialog: Dialog,
    private val linkCode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        // The casts below are not checked against linkCode, so a slot holding the wrong type
        // throws ClassCastException on click.
        when(linkCode){

            0 -> {
                val hostActivity: Activity = activity
                CoroutineScope(Dispatchers.IO).launch {
                    FileDeleteJob(
                        hostActivity, tv_filename as File, used_UI as HomeVM, oldFile as AllStorageFilesVM, dialog)
                }
            }

            else -> {
                val activity2 = activity as MergeSplitActivity
                activity2.actionHandler.handle( MainThreadStep(
                    5,
                    tv_filename as EditText,
                    activity2,
                    used_UI as Ref.ObjectRef<String>,
                    oldFile as String,
                    dialog
                ) )
            }
        }
    }

}
