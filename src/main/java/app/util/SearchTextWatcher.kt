/*
 * Watches an EditText in one of two modes fixed by the constructor. Mode 0 clears the field
 * whenever its text contains a match for the Regex. Mode 1 shows the ImageView on every change and
 * hides it again once the text is empty.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

class SearchTextWatcher : TextWatcher {
    private val mode: Int
    private val editText: EditText
    /**
     * Holds the Regex in mode 0 and the ImageView in mode 1; each callback casts it according to
     * mode.
     */
    private val target: Any

    constructor(search_edit: EditText, searchPredicate: Regex) {
        mode = 0
        editText = search_edit
        target = searchPredicate
    }

    constructor(imgClose: ImageView, search_edit: EditText) {
        mode = 1
        target = imgClose
        editText = search_edit
    }

    override fun afterTextChanged(it: Editable?) {
        if (mode != 0) {
            if (!editText.text.isNullOrEmpty()) return
            (target as ImageView).visibility = View.GONE
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (mode == 0) {
            val it = editText.text
            if ((target as Regex).containsMatchIn(it)) {
                editText.setText("")
            }
            return
        }
        (target as ImageView).visibility = View.VISIBLE
    }

}
