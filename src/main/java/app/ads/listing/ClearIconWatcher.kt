/*
 * Watches an EditText in one of two modes, fixed by which public constructor is used. With a
 * Regex, it empties the field whenever the whole text matches. With an ImageView, it shows the
 * view on any edit and hides it once the text is empty.
 */
package app.ads.listing

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

class ClearIconWatcher : TextWatcher {

    private val mode: Int
    private val editText: EditText
    /**
     * Holds a Regex or a View; each public constructor pairs it with its mode, which is what makes
     * the casts below hold.
     */
    private val target: Any

    private constructor(mode: Int, editText: EditText, target: Any) {
        this.mode = mode
        this.editText = editText
        this.target = target
    }

    constructor(
        editText: EditText,
        regex: Regex
    ) : this(ClearButtonFilterMode, editText, regex)

    constructor(
        view: ImageView,
        editText: EditText
    ) : this(ClearButtonVisibilityMode, editText, view)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        this.doNothing(start, count, after, s)

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            // matches needs the whole text to fit, so pattern "\\s+" clears " " but not "a ".
            ClearButtonFilterMode -> if ((target as Regex).matches(editText.text)) {
                // Input matching the pattern is cleared right away
                editText.setText("")
            }
            ClearButtonVisibilityMode -> (target as View).visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            ClearButtonFilterMode -> return
            ClearButtonVisibilityMode -> {
                // Deleting the last character runs onTextChanged first, which makes the icon
                // visible; this check then hides it, so an empty field ends with the icon gone.
                if (editText.text.isNullOrEmpty()) {
                    (target as View).visibility = View.GONE
                }
            }
        }
    }


    private fun doNothing(
        start: Int, count: Int, after: Int,
        s: CharSequence
    ) = Unit

    private companion object {
        const val ClearButtonFilterMode = 0
        const val ClearButtonVisibilityMode = 1
    }

}
