/*
 * The closing step of hand-written toString methods: append an int and a suffix, then build.
 */
package formatting

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

object IntFormatter {
    /** Sets the text colour of textView from the colour resource colorRes. */
    @JvmStatic
    fun applyTextColor(context: Context, colorRes: Int, textView: TextView) =
        textView.setTextColor(ContextCompat.getColor(context, colorRes))

    @JvmStatic
    fun appendIntAndString(value: Int, suffix: String?, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()
}
