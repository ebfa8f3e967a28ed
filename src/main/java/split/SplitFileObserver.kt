/*
 * Reacts to changes in a list of selected items by switching the split screen's OK button and
 * label between two states. A non-empty list enables the button, gives it the enabled background
 * and shows a count, while an empty list disables it and shows the file's name instead. A null
 * value leaves the screen unchanged.
 */
package split

import androidx.lifecycle.Observer
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class SplitFileObserver(val activity: PDFSplitingActivity, val file: File) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // The cast accepts only an ArrayList or null, so any other value type throws
        // ClassCastException.
        var strings = t as ArrayList<*>?
        if (strings != null) {
            if (strings.size >= 1) {
                activity.binding.btnOk.isEnabled = true
                activity.binding.btnOk.background =
                    activity.resources.getDrawable(R.drawable.ok_rectangle)
                // For example, a list of three items shows "3" followed by the selected string.
                activity.binding.tvSelected.text =
                    strings.size.toString() + " " + activity.getString(R.string.selected)
                activity.binding.btnOk.isEnabled = true
            } else {
                activity.binding.btnOk.isEnabled = false
                activity.binding.btnOk.background =
                    activity.resources.getDrawable(R.drawable.disable_ok_rectangle)
                activity.binding.tvSelected.text = file.name
                activity.binding.btnOk.isEnabled = false
            }
        }
    }
}
