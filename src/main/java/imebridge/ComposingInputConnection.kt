/*
 * Passes the keyboard's calls on to the hidden field's own connection and, after each call that
 * can change the composing region, lets the field report it; a commit or finished composition
 * also fires the field's commit callback.
 */
package imebridge

import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.lorvivo.editor.InputSinkEditText

class ComposingInputConnection(
    private val sink: InputSinkEditText,
    target: InputConnection,
) : InputConnectionWrapper(target, true) {

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        val handled = super.setComposingText(text, newCursorPosition)
        sink.notifyComposingIfChanged()
        return handled
    }

    override fun setComposingRegion(start: Int, end: Int): Boolean {
        val handled = super.setComposingRegion(start, end)
        sink.notifyComposingIfChanged()
        return handled
    }

    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        val handled = super.commitText(text, newCursorPosition)
        sink.notifyComposingIfChanged()
        sink.onCompositionCommitted?.invoke()
        return handled
    }

    override fun finishComposingText(): Boolean {
        val handled = super.finishComposingText()
        sink.notifyComposingIfChanged()
        sink.onCompositionCommitted?.invoke()
        return handled
    }
}
