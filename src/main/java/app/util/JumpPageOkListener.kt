/*
 * The jump-to-page popup's OK listener that FileOptionClickListener builds as
 * JumpPageOkListener(ET, context, error_txt, pageNumber, alertDialog). OK accepts 1..pageNumber and hands the page to the office viewer's
 * onJumpToPage; anything else shows the error line and keeps the popup open.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

class JumpPageOkListener(
    private val ET: EditText,
    private val context: Context,
    private val error_txt: TextView,
    private val pageNumber: Int,
    private val alertDialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val page = ET.text.toString().trim().toIntOrNull()
        if (page == null || page < 1 || page > pageNumber) {
            error_txt.visibility = View.VISIBLE
        } else {
            AppUtils.onJumpToPage?.invoke(page)
            alertDialog.dismiss()
        }
    }
}
