/*
 * Runs one file action from the viewer options sheet each time its view is clicked, the action
 * being fixed by the integer id given at construction. onClick reads the file, view models, page
 * count and password state held by the sheet and passes them to helpers for copying, sharing,
 * renaming, deleting, favourites, shortcuts, details and page jumps. The sheet is dismissed in
 * most branches, sometimes before the next dialog is shown and sometimes after. An id with no
 * branch of its own falls through to the delete dialog.
 */
package app.defaultreader

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.ads.listing.DialogUtils as FileOperations
import app.misc.ActionRunnable
import app.util.DialogClickListener
import app.util.JumpPageOkListener
import app.ads.listing.menuState
import app.dialogs.FileDetailsSheet
import app.ads.listing.shareFile
import app.util.AppUtils
import app.util.SearchTextWatcher
import pdf.documentreader.pdfreader.documentviewer.R
import java.util.Calendar

/**
 * actionId picks the branch in onClick; any value outside 0 to 9 reaches the else branch and shows
 * the delete dialog.
 */
class FileOptionClickListener(private val dialog: ViewerOptionsSheet,
                              private val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            1 -> {
                // The copy runs only if the file still exists on disk; otherwise the click does
                // nothing and the sheet stays open.
                if (dialog.myfile.exists()) {
                    val activity = dialog.requireActivity()
                   AppUtils.startCopyIfSpace(
                        activity, dialog.myfile,dialog.homeViewModel
                    )
                    dialog.dismiss()
                }
            }
            2 -> {
                val fileDetailDialog = FileDetailsSheet()
                val getallInfo = Bundle()
                getallInfo.putString("Filepath", dialog.myfile.absolutePath)
                when {
                    // A lastModified of 0 counts as unknown, so the time is read from the file
                    // instead; for example, a sheet opened with 0 passes myfile.lastModified() to
                    // the details sheet.
                    dialog.lastModified.toString() == "0" -> getallInfo.putLong("lastModified", dialog.myfile.lastModified())
                    else -> getallInfo.putLong("lastModified", dialog.lastModified)
                }
                fileDetailDialog.arguments = getallInfo
                dialog.dismiss()
                // The details sheet is shown through the activity's fragment manager, so it does
                // not depend on this sheet, which was already dismissed.
                fileDetailDialog.show(
                    dialog.requireActivity().supportFragmentManager, "Detail_BTSV"
                )
            }
            0 -> {
                val activity = dialog.requireActivity()

                AppUtils.createHomeShortcut(
                    activity, dialog.myfile
                )
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
                // The sheet is closed first, then ActionRunnable with id 9 is posted to the main
                // looper to run 150 ms later.
                Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(dialog,9), 150)
            }
            4 -> {
                if (dialog.myfile.exists()) {
                    val activity = dialog.requireActivity()
                    shareFile(activity, dialog.myfile)

                    dialog.dismiss()
                } else {
                    // If the file is missing, a short toast reports it and the sheet is left open.
                    Toast.makeText(
                        dialog.requireActivity(),
                        dialog.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }
            5 -> {
                dialog.apply {
                    // Cases 5 and 6 make the same addToFvr8 call with the current time in
                    // milliseconds; only the boolean (true here, false in case 6) and the toast
                    // text differ.
                    homeViewModel.addToFvr8(
                        myfile.path, true, Calendar.getInstance().timeInMillis
                    )
                    Toast.makeText(activity, R.string.addedinFav, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }
            6 -> {
                dialog.apply {
                    homeViewModel.addToFvr8(
                        myfile.path, false, Calendar.getInstance().timeInMillis
                    )
                    Toast.makeText(activity, R.string.removedFromFav, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }
            7 -> {
                dialog.apply {
                    // The sheet is dismissed before the rename dialog is built from the activity.
                    dismiss()
                    FileOperations.showRenameDialog(
                        requireActivity(),
                        myfile,
                        homeViewModel, allStorageFilesViewModel.value)
                }
            }
            // Jump To Page
            8 -> {
                // Builds a jump-to-page popup that cannot be cancelled by back or outside touch;
                // the hint ends with the valid range, such as " (1 - 12)" for a 12-page file.
                val context = dialog.requireActivity()
                val pageNumber = dialog.totalPages
                AppUtils.logAnalyticsEvent(
                    context, "jump_to_page_popup",
                    "when user select jump to page option and popup apears"
                )

                val alertDialog = Dialog(context, R.style.CustomAlertDialog)
                alertDialog.setContentView(R.layout.jumptopage_popup)
                alertDialog.setCancelable(false)
                val title_txt: TextView = alertDialog.findViewById(R.id.textView1)
                val error_txt: TextView = alertDialog.findViewById(R.id.textView_Error)
                val ET: EditText = alertDialog.findViewById(R.id.JumptoPage_ET)
                val btn_ok: Button = alertDialog.findViewById(R.id.Ok_BTN)
                val btn_cancel: Button = alertDialog.findViewById(R.id.cancel_BTN)
                title_txt.text = context.resources.getString(R.string.jump_to_page)
                ET.hint = context.getString(R.string.enter_Page_Number) + " (" + 1 + " - " + pageNumber + ")"
                ET.requestFocus()
                // This regex matches a leading 0; it is given to SearchTextWatcher along with the
                // page field.
                val nonZeroNumberRegex = Regex("^0")
                // The keyboard is forced open because the page field already has focus.
                alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                ET.addTextChangedListener(SearchTextWatcher(ET, nonZeroNumberRegex))
                btn_cancel.setOnClickListener(DialogClickListener(alertDialog,7))
                // JumpPageOkListener receives the entered text, the error view and the page count,
                // so checking and reporting a bad page happens there.
                btn_ok.setOnClickListener(JumpPageOkListener(ET, context, error_txt, pageNumber, alertDialog))
                alertDialog.show()
                // The options sheet is dismissed only after the popup is shown.
                dialog.dismiss()
            }
            9 -> {
                // A password-protected file passes its stored password and leaves the sheet open;
                // otherwise null is passed and the sheet is dismissed.
                if (dialog.isPasswordProtected) {
                    menuState?.invoke(
                        (dialog.filePath),
                        dialog.filePassword)

                } else {
                    menuState?.invoke(dialog.filePath, null)
                    dialog.dismiss()
                }
            }
            else -> {
                dialog.apply {
                    FileOperations.showDeleteDialog(
                        requireActivity(),
                        myfile,
                        homeViewModel,
                        allStorageFilesViewModel.value)
                    dismiss()
                }
            }
        }
    }
}
