/*
 * Builds and shows the modal dialogs for renaming or deleting a file, explaining storage and SD
 * card permissions, and reporting an unsupported file. Each method inflates its layout into a
 * Dialog with the shared custom style and wires its buttons to listener objects that receive the
 * dialog. The file actions also pass the file and both view models, so the real work happens in
 * those listeners, not here. The only state kept between calls is the permission popup's in-memory
 * flag on OfficeChromePart and its persisted TinyDB key, which BasePermissionActivity reads before
 * calling showPermissionDialog.
 */
package app.ads.listing

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.actions.ClickActionHandler
import app.util.DialogClickListener3 as DialogActionClickListener
import app.adapters.DialogDismissListener
import app.language.BaseLanguageActivity
import app.storage.FileUtils
import com.hm.admanagerx.utility.TinyDB
import java.io.File
import java.util.regex.Pattern
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

object DialogUtils {

    @JvmStatic
    fun showRenameDialog(
        activity: FragmentActivity,
        file: File,
        homeVm: HomeVM,
        allStorageFilesVM: AllStorageFilesVM
    ) {
        val dialog = Dialog(activity, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.rename_popup)
        dialog.setCancelable(true)
        dialog.window?.setSoftInputMode(5)

        val title = dialog.findViewById<TextView>(R.id.textView1)
        val input = dialog.findViewById<EditText>(R.id.PassOrname_ET)
        val okButton = dialog.findViewById<Button>(R.id.Ok_BTN)
        val cancelButton = dialog.findViewById<Button>(R.id.cancel_BTN)
        val clearText = dialog.findViewById<ImageView>(R.id.clear_text_IMGV)

        title.text = activity.resources.getString(R.string.rename)
        input.hint = activity.resources.getString(R.string.rename)
        // The field starts with the file's current name without its extension, and select-all on
        // focus means typing replaces that name instead of appending to it.
        input.setText(FileUtils.getFileName(file))
        input.requestFocus()
        input.setSelectAllOnFocus(true)

        okButton.setOnClickListener(
            ClickHandler(input, activity, file, homeVm, allStorageFilesVM, dialog)
        )

        cancelButton.setOnClickListener(DialogClickListener(activity, dialog, 0))

        // Blocks characters that are not allowed in file names
        val filter = RegexInputFilter(Pattern.compile("[\\\\/:*?\"<>|%&#@$]"))

        // Assigning a new array replaces any input filters the layout declared, so the character
        // filter is the only one on this field.
        input.filters = arrayOf(filter)
        input.addTextChangedListener(ClearIconWatcher(clearText, input))
        clearText.setOnClickListener(ClickActionHandler(input, 29))

        dialog.show()
    }

    // The image options sheet's names for the same two dialogs.
    fun renameFile(activity: FragmentActivity, file: File, homeVm: HomeVM, allStorageFilesVM: AllStorageFilesVM) =
        showRenameDialog(activity, file, homeVm, allStorageFilesVM)

    fun deleteFile(activity: FragmentActivity, file: File, homeVm: HomeVM, allStorageFilesVM: AllStorageFilesVM) =
        showDeleteDialog(activity, file, homeVm, allStorageFilesVM)

    @JvmStatic
    fun showPermissionDialog(activity: BaseLanguageActivity) {
        val dialog = Dialog(activity, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.permission_dialog2)
        dialog.setCancelable(true)

        dialog.findViewById<LinearLayout>(R.id.Continue_LL).setOnClickListener(DialogDismissListener(dialog, 5))

        // The AppState.isDialogShown flag limits this popup to once per process.
        // checkAndRequestPermissions also sets it before a runtime request, and after that this
        // method shows nothing.
        if (!dialog.isShowing && !AppState.isDialogShown) {
            dialog.show()
            AppState.isDialogShown = true

            val tinyDb = TinyDB.getInstance(activity)
            // This key persists that the popup was seen. On API 30 and above,
            // checkAndRequestPermissions stops calling this method once the key is true, even
            // after a restart.
            tinyDb.putBoolean("isFirsTime_PermissionPopup_Showed", true)
        }

        // These listeners are attached after show(). Cancelling by back press or outside touch
        // fires the cancel listener and then, as with any Dialog, the dismiss listener.
        dialog.setOnCancelListener(DialogCancelListener())
        dialog.setOnDismissListener(DialogDismissListener2())
    }

    @JvmStatic
    fun showDeleteDialog(
        activity: FragmentActivity,
        file: File,
        homeVm: HomeVM,
        allStorageFilesVM: AllStorageFilesVM
    ) {
        val dialog = Dialog(activity, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.delete_popup)
        dialog.setCancelable(true)

        val deleteButton = dialog.findViewById<Button>(R.id.Delete_BTN)
        val cancelButton = dialog.findViewById<Button>(R.id.cancel_BTN)

        deleteButton.setOnClickListener(
            DialogActionClickListener(activity, file, homeVm, allStorageFilesVM, dialog, 0)
        )

        cancelButton.setOnClickListener(DialogDismissListener(dialog, 4))

        dialog.show()
    }

    @JvmStatic
    fun showSdCardPermissionDialog(activity: FragmentActivity) {

        val dialog = Dialog(activity, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.sd_card_permission_popup)
        dialog.setCancelable(true)

        dialog.findViewById<LinearLayout>(R.id.Continue_SD_LL)
            .setOnClickListener(DialogClickListener(activity, dialog, 1))

        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @JvmStatic
    fun showUnsupportedDialog(context: Context) {
        val dialog = Dialog(context, R.style.CustomAlertDialog)
        dialog.setContentView(R.layout.unsupported_popup)
        // Back presses and outside touches are ignored, so the Ok button's listener is the only
        // way to close this dialog.
        dialog.setCancelable(false)

        dialog.findViewById<Button>(R.id.Ok_BTN).setOnClickListener(DialogDismissListener(dialog, 7))

        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
