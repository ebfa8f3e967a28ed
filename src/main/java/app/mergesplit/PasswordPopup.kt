/*
 * Builds and shows the dialog in which the user types a password for the picked file.
 * showPasswordPopup inflates the layout and has bindPasswordPopup configure its views on the main
 * thread. It then attaches a DialogClickListener3 to OK, sharing a Ref holder for the password,
 * and shows the dialog. onPasswordEntered is the OK body: it fills that holder, keeps the dialog
 * open on an empty entry, and otherwise starts protectFile on a fresh IO scope.
 */
package app.mergesplit

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util.DialogClickListener3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun showPasswordPopup(activity: MergeSplitActivity, name: String) {
    val passwordDialog = Dialog(activity, R.style.CustomAlertDialog)
    passwordDialog.setContentView(R.layout.password_popup)
    passwordDialog.setCancelable(true)
    // Each cast throws if the layout lacks that id or holds a different view type there.
    val msgTV = passwordDialog.findViewById(R.id.textView1) as TextView
    val PassOrname_ET = passwordDialog.findViewById(R.id.PassOrname_ET) as EditText
    val Ok_BTN = passwordDialog.findViewById(R.id.Ok_BTN) as Button
    val CAncel_BTN = passwordDialog.findViewById(R.id.cancel_BTN) as Button
    val clear_text_IMGV = passwordDialog.findViewById(R.id.clear_text_IMGV) as ImageView
    // The holder's element stays null until onPasswordEntered assigns the typed text.
    val password = Ref.ObjectRef<String>()
    withContext(Dispatchers.Main) {
        bindPasswordPopup(
            clear_text_IMGV,
            msgTV,
            activity,
            PassOrname_ET,
            passwordDialog,
            CAncel_BTN
        )
    }
    // The listener gets the same Ref, so the text stored on OK is read back from the holder.
    Ok_BTN.setOnClickListener(
        DialogClickListener3(
            activity,
            PassOrname_ET,
            password,
            name,
            passwordDialog,
            1
        )

    )

    // show() runs in the caller's context; checkPasswordProtection calls this inside
    // Dispatchers.Main.
    passwordDialog.show()
}

/** Sets up the popup's views as SetPasswordSuspendLambda does: title, masked field, cancel closes. */
fun bindPasswordPopup(clearIcon: ImageView, title: TextView, activity: MergeSplitActivity, input: EditText, dialog: Dialog, cancel: Button) {
    app.adapters.SetPasswordSuspendLambda(clearIcon, title, activity, input, dialog, cancel, null).invoke(null, null)
}

/**
 * The popup's OK (app.editor.MainThreadStep kind 5, posted by DialogClickListener3): an empty field
 * is marked required; otherwise the popup closes and the PDF at path is protected with the typed
 * password in the background (protectFile).
 */
fun onPasswordEntered(input: EditText, activity: MergeSplitActivity, password: Ref.ObjectRef<String>, path: String, dialog: Dialog) {
    password.element = input.text.toString()
    // Only an empty string is rejected, so whitespace-only input passes; on rejection the dialog
    // stays open for another try.
    if (password.element.isEmpty()) {
        input.error = activity.getString(R.string.required_)
        return
    }
    dialog.dismiss()
    // A new scope is made for each accepted press; protectFile switches back to Main itself for
    // its UI.
    kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch { protectFile(activity, path, password.element) }
}
