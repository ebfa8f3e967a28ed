/*
 * One listener serves two uses chosen by classId. With 0 it hands the event on to the listener
 * read from a Chip target. With any other value it treats target as a ViewerOptionsSheet, fires
 * one of two ViewerCallbacks depending on the file name, and dismisses the sheet.
 */
package pdf.ui

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import java.io.File
import app.dialogs.ViewerOptionsSheet
import text.StringUtils
import viewer.ViewerCallbacks

class CheckedChangeListener(
    val target: Any?,
    val classId: Int
) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val file: File
        when (classId) {
            0 -> {
                val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? =
                    (target as Chip).i
                onCheckedChangeListener?.onCheckedChanged(compoundButton, isChecked)
            }

            else -> {
                val optionsSheet: ViewerOptionsSheet = target as ViewerOptionsSheet
                file = optionsSheet.myfile
                // This is a contains test, not a suffix test, so a name with ".pdf" anywhere takes
                // the first branch; the sheet is dismissed either way.
                if (StringUtils.contains(file.name, ".pdf", false)) {
                    ViewerCallbacks.onPdfSelected?.invoke()
                    optionsSheet.dismiss()
                } else {
                    ViewerCallbacks.onOtherSelected?.invoke()
                    optionsSheet.dismiss()
                }
            }

        }
    }

}
