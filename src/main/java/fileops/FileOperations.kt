/*
 * Small view helpers of the file screens: tinting a label's text.
 */
package fileops

import android.widget.TextView

object FileOperations {
    /** Sets the text colour of view to color (an ARGB value). */
    @JvmStatic
    fun setTextTint(view: TextView, color: Int) = view.setTextColor(color)
}
