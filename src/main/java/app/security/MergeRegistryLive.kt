/*
 * The merge/split screen's password prompt (the first-commit class's kind 5): showPasswordDialog
 * shows the protected-file dialog and suspends until its OK button (RenameClickListener, which
 * checks the password through verifyFileAsync) or its cancel button (DialogDismissListener)
 * resumes it; holder is the activity, state the dialog, flag the password field's visibility.
 * (The R8-merged first-commit class also held Glide's connectivity monitor, request tracker and
 * registry, Gson's constructor lookup and text selection state, on library internals no live
 * caller builds; it stands whole in app.security.merged, pending.)
 */
package app.security

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ads.listing.DialogDismissListener
import app.ads.listing.PasswordToggleListener
import app.ads.listing.RenameClickListener
import app.ads.listing.resolveThemeColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import java.io.File
import kotlin.coroutines.suspendCoroutine

class MergeRegistry(activity: MergeSplitActivity) {

    companion object {
        /**
         * A missing path returns false at once without touching IO. Otherwise the activity's
         * password check runs on Dispatchers.IO and its result is returned unchanged.
         */
        @JvmStatic
        suspend fun verifyFileAsync(
            mergeSplitRepository: MergeRegistry,
            activity: MergeSplitActivity,
            filePath: String,
            password: String
        ): Boolean {


            val file = File(filePath)

            if (!file.exists()) {
                return false
            }

            val result = withContext(Dispatchers.IO) {
                return@withContext activity.isPasswordCorrect(file, password)
            }

            if (result) {
                Log.e("Passssssss", "True")
            }

            return result
        }

        /** The name the password check of app.lambda.SuspendTask calls. */
        @JvmStatic
        suspend fun verifyPassword(registry: MergeRegistry, activity: MergeSplitActivity, filePath: String, password: String): Boolean =
            verifyFileAsync(registry, activity, filePath, password)
    }

    /** The password field's visibility (PasswordToggleListener flips it). */
    @JvmField
    var flag: Boolean = false

    /** The merge/split activity. */
    @JvmField
    val holder: Any? = activity

    /** The open password dialog, once shown. */
    @JvmField
    var state: Any? = null

    val activity: Any? get() = holder

    val dialog: Any? get() = state

    /**
     * Kind 5: suspends until RenameClickListener or DialogDismissListener resumes it, since only
     * they receive the continuation. The dialog replaces whatever state held and cannot be
     * cancelled, so only its buttons end the wait.
     */
    suspend fun showPasswordDialog(file: String): String? {
        val f = java.io.File(file)
        return suspendCoroutine<String?> { safeResumer ->
            val context: MergeSplitActivity = holder as MergeSplitActivity
            state = Dialog(context, R.style.CustomAlertDialog)
            (state as Dialog)!!.setContentView(R.layout.password_popup_for_merges_plit)
            (state as Dialog)!!.setCancelable(false)

            val fileNameTv: TextView = (state as Dialog)!!.findViewById(R.id.p_file_name_textView2)
            val passwordEt: EditText = (state as Dialog)!!.findViewById(R.id.PassOrname_ET)
            val okBtn: Button = (state as Dialog)!!.findViewById(R.id.Ok_BTN)
            val cancelBtn: Button = (state as Dialog)!!.findViewById(R.id.cancel_BTN)
            val passVisSuffix: ImageView = (state as Dialog)!!.findViewById(R.id.p_clear_text_IMGV)

            // Builds a message from the file name, bold in the theme color, followed by the
            // protected-file text in the default color.
            val textView = SpannableStringBuilder()
            val fileName = f!!.name
            val fileSpan = SpannableString(fileName).apply {
                setSpan(
                    ForegroundColorSpan(resolveThemeColor(context, R.attr.Black_White)),
                    0,
                    fileName.length,
                    0
                )
                setSpan(StyleSpan(Typeface.BOLD), 0, fileName.length, 0)
            }

            textView.append(fileSpan)
            val text = " " + context.resources.getString(R.string.is_password_protected)
            val messageSpan: Spannable = SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.colorDefault)
                    ), 0, text.length, 0
                )
            }
            fileSpan.setSpan(StyleSpan(Typeface.NORMAL), 0, fileName.length, 0)
            textView.append(messageSpan)
            fileNameTv.text = textView

            passwordEt.requestFocus()
            passwordEt.setHint(context.getString(R.string.password))
            // Asks for the soft keyboard only when the input method is not already accepting text.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!imm.isAcceptingText()) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(passwordEt, InputMethodManager.SHOW_IMPLICIT)
            }
            // Input starts masked; PasswordToggleListener gets the field and the icon so it can
            // switch the masking.
            passwordEt.setTransformationMethod(PasswordTransformationMethod())
            passVisSuffix.setOnClickListener(
                PasswordToggleListener(this, passwordEt, passVisSuffix)
            )
            okBtn.setOnClickListener(RenameClickListener(passwordEt, this, okBtn, file, safeResumer))
            cancelBtn.setOnClickListener(DialogDismissListener(this, safeResumer))
            (state as? Dialog)?.show()
        }
    }
}
