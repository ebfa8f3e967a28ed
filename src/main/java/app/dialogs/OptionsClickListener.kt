/*
 * Handles taps in the viewer options sheet. Each listener carries an action code, and onClick
 * branches on it to run one file operation against the owning ViewerOptionsSheet. Every branch
 * reads its inputs from that sheet: the file, the page count, the password fields and the view
 * models. Most branches dismiss the sheet once their work is handed off. The sheet must still be
 * attached when tapped, because most branches call requireActivity.
 */
package app.dialogs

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
import app.ads.listing.ClearIconWatcher
import app.ads.listing.PageNumberClickListener
import app.ads.listing.DialogUtils.showRenameDialog
import app.ads.listing.DialogUtils.showDeleteDialog
import app.ads.listing.createShortcut
import app.ads.listing.logFirebaseEvent
import app.ads.listing.menuState
import app.ads.listing.openFile
import app.ads.listing.openPdfIfSpaceAvailable
import app.adapters.DialogDismissListener
import app.async.DelayedTask
import java.util.Calendar
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

/**
 * The action code is fixed at construction and selects the branch in onClick. Codes 0 to 9 have
 * their own branches, and every other value falls to the rename branch at the end.
 */
class OptionsClickListener(val owner: ViewerOptionsSheet, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = owner
        when (action) {
            0 -> {
                val frag = fragment
                val context2 = frag.requireActivity()
                val totalPages = frag.totalPages
                context2.logFirebaseEvent("jump_to_page_popup", "when user select jump to page option and popup apears")
                // The dialog is built on the activity rather than the sheet, so it stays on screen
                // after the sheet is dismissed further down.
                val dlgJumpToPage = Dialog(context2, R.style.CustomAlertDialog)
                dlgJumpToPage.setContentView(R.layout.jumptopage_popup)
                // Because the dialog is not cancelable, back presses and outside touches do not
                // close it, and only the OK and Cancel buttons can end it.
                dlgJumpToPage.setCancelable(false)
                val textView1 = dlgJumpToPage.findViewById<View>(R.id.textView1) as TextView
                val tv_Error = dlgJumpToPage.findViewById<View>(R.id.textView_Error) as TextView
                val jumpto_page_ET = dlgJumpToPage.findViewById<View>(R.id.JumptoPage_ET) as EditText
                val btnOK = dlgJumpToPage.findViewById<View>(R.id.Ok_BTN) as Button
                val btnCancel = dlgJumpToPage.findViewById<View>(R.id.cancel_BTN) as Button
                textView1.text = context2.resources.getString(R.string.jump_to_page)
                // The hint shows the valid range after the prompt text. For example, totalPages 12
                // appends " (1 - 12)".
                val textView = context2.getString(R.string.enter_Page_Number) + " (1 - " + totalPages.toString() + ")"
                jumpto_page_ET.hint = textView
                jumpto_page_ET.requestFocus()
                val inputFilter = Regex("^0")
                val window = dlgJumpToPage.window
                // Forcing the soft keyboard visible pairs with the requestFocus above, so the user
                // can type a page number at once.
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                jumpto_page_ET.addTextChangedListener(ClearIconWatcher(jumpto_page_ET, inputFilter))
                btnCancel.setOnClickListener(DialogDismissListener(dlgJumpToPage, 3))
                // PageNumberClickListener receives the input field, the error label, the page
                // count and the dialog, so checking the entered number happens there, not here.
                btnOK.setOnClickListener(PageNumberClickListener(jumpto_page_ET, context2, tv_Error, totalPages, dlgJumpToPage))
                dlgJumpToPage.show()
                // The sheet is dismissed only after the jump dialog is shown.
                frag.dismiss()
                return
            }

            1 -> {
                val fragment2 = fragment
                val menuListener = menuState
                // When the file is password protected, the stored password is passed and the sheet
                // is left open. Otherwise null is passed and the sheet is dismissed. If menuState
                // is unset, nothing is invoked in either case.
                if (fragment2.isPasswordProtected) {
                    menuListener?.invoke(fragment2.filePath, fragment2.filePassword)
                } else {
                    menuListener?.invoke(fragment2.filePath, null)
                    fragment2.dismiss()
                }
                return
            }

            2 -> {
                val fragment2 = fragment
                val context2 = fragment2.requireActivity()
                val pdfFile = fragment2.myfile
                val homeViewModel = fragment2.getHomeVM()
                // The cast throws ClassCastException if the lazy value is not an
                // AllStorageFilesVM.
                val vm = fragment2.allStorageVmLazy.value as AllStorageFilesVM
                showDeleteDialog(context2, pdfFile, homeViewModel, vm)
                fragment2.dismiss()
                return
            }

            3 -> {
                val fragment2 = fragment
                val context2 = fragment2.requireActivity()
                createShortcut(context2, fragment2.myfile)
                fragment2.dismiss()
                return
            }

            4 -> {
                val fragment2 = fragment
                val pdfFile = fragment2.myfile
                // If the file is missing, this branch returns without a message and without
                // dismissing, unlike action 7.
                if (pdfFile.exists()) {
                    val context2 = fragment2.requireActivity()
                    val homeViewModel = fragment2.getHomeVM()
                    openPdfIfSpaceAvailable(context2, pdfFile, homeViewModel)
                    fragment2.dismiss()
                    return
                }
                return
            }

            5 -> {
                val dialog = FileDetailsSheet()
                val arguments = Bundle()
                arguments.putString("Filepath", fragment.myfile.absolutePath)
                // A stored value of 0 is replaced by the file's own timestamp, so the details
                // sheet always gets a nonzero time whenever the file system reports one.
                if (fragment.lastModified.toString() == "0") {
                    arguments.putLong("lastModified", fragment.myfile.lastModified())
                } else {
                    arguments.putLong("lastModified", fragment.lastModified)
                }
                dialog.arguments = arguments
                // "Filepath" must match the key that FileDetailsSheet reads in onCreate.
                fragment.dismiss()
                dialog.show(fragment.requireActivity().supportFragmentManager, "Detail_BTSV")
                return
            }

            7 -> {
                val fragment2 = fragment
                val pdfFile = fragment2.myfile
                if (pdfFile.exists()) {
                    val context2 = fragment2.requireActivity()
                    openFile(context2, pdfFile)
                    fragment2.dismiss()
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT. The sheet stays open when the file is
                    // missing.
                    Toast.makeText(fragment2.requireActivity(), fragment2.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT).show()
                }
                return
            }

            6 -> {
                fragment.dismiss()
                // DelayedTask is posted to the main looper to run 150 ms after the dismissal
                // starts, and it receives the sheet together with code 6.
                Handler(Looper.getMainLooper()).postDelayed(DelayedTask(fragment, 6), 150)
                return
            }

            8 -> {
                val fragment2 = fragment
                // Actions 8 and 9 share one view-model call, which takes the path, true to add or
                // false to remove, and the current time in milliseconds.
                fragment2.getHomeVM().addToFvr8(fragment2.myfile.path, true, Calendar.getInstance().timeInMillis)
                Toast.makeText(fragment2.activity, R.string.addedinFav, Toast.LENGTH_SHORT).show()
                fragment2.dismiss()
                return
            }

            9 -> {
                val fragment2 = fragment
                fragment2.getHomeVM().addToFvr8(fragment2.myfile.path, false, Calendar.getInstance().timeInMillis)
                Toast.makeText(fragment2.activity, R.string.removedFromFav, Toast.LENGTH_SHORT).show()
                fragment2.dismiss()
                return
            }

            else -> {
                val frag = fragment
                // This is the rename branch. It is reached by every code not matched above.
                frag.dismiss()
                val context2 = frag.requireActivity()
                val pdfFile = frag.myfile
                val homeViewModel = frag.getHomeVM()
                val vm = frag.allStorageVmLazy.value as AllStorageFilesVM
                showRenameDialog(context2, pdfFile, homeViewModel, vm)
                return
            }
        }
    }
}
