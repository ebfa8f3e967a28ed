/*
 * Keeps the OK button and selection label in step with an observed list. A non-empty list enables
 * the button with the ok_rectangle background and shows the count before the selected string. An
 * empty list disables the button, switches to disable_ok_rectangle and shows the file's name. A
 * null value leaves every view unchanged.
 */
package app.splitter

import androidx.lifecycle.Observer
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class ThumbnailRefreshObserver(
    private val activity: PDFSplitingActivity, private val file: File
): Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast is unchecked: a non-null value that is not an ArrayList throws
        // ClassCastException.
        val files = value as ArrayList<*>?
        if (files != null) {
            if (files.size >= 1) {
                activity.binding.okButton.isEnabled = true
                activity.binding.okButton.background =
                    activity.resources.getDrawable(R.drawable.ok_rectangle)
                val selected = activity.getString(R.string.selected)
                // For example, three items show "3 " followed by the selected string.
                activity.binding.selectedText.text = "${files.size} $selected"
                activity.binding.okButton.isEnabled = true
            } else {
                activity.binding.okButton.isEnabled = false
                activity.binding.okButton.background =
                    activity.resources.getDrawable(R.drawable.disable_ok_rectangle)
                // With nothing selected, the label falls back to the name of the file passed to
                // the constructor.
                activity.binding.selectedText.text = file.name
                activity.binding.okButton.isEnabled = false
            }
        }
    }

}
