/*
 * Translates input-method calls into edits of a PDF page's text input: characters go straight into
 * PageTextInput and context queries read its text and cursor, while long pastes collect in its
 * paste buffer until a single task held in stack runs from the page view's queue. (The R8-merged
 * first-commit class also served the native office viewer's spreadsheet and page editors; that
 * class stands whole in office.viewer, pending with that viewer.)
 */
package app.office

import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import app.editor.input.PageTextInput
import com.lorvivo.editor.PdfPageView

/**
 * The text input is the target, while the PdfPageView is the view BaseInputConnection is attached
 * to.
 */
class EditorInputConnection(
    val target: PageTextInput,
    view: PdfPageView,
) : BaseInputConnection(view, true) {

    override fun commitText(c: CharSequence?, i: Int): Boolean {
        val pdfPageView = target
        if (c != null && c.isNotEmpty()) {
            // Short text with no pending buffer is inserted one character at a time, stopping at
            // the first character insertCharacter rejects. Once a buffer exists, every later commit
            // is appended to it instead, so characters keep their order.
            if (c.length < 200 && pdfPageView.pasteBuffer == null) {
                for (index in 0 until c.length) {
                    if (!pdfPageView.insertCharacter(c[index])) {
                        break
                    }
                }
            } else if (pdfPageView.editable) {
                // Long input is buffered and handed over later by a posted task
                if (pdfPageView.pasteBuffer == null) {
                    pdfPageView.pasteBuffer = StringBuilder()
                }
                pdfPageView.pasteBuffer?.append(c)
                // Only one task is posted per buffer: while stack holds it, further commits just
                // append to the buffer.
                if (pdfPageView.stack == null) {
                    val task = Runnable { pdfPageView.flushPaste() }
                    pdfPageView.stack = task
                    pdfPageView.host.pageView.post(task)
                }
            }
        }
        // True is returned even when the text was empty or not accepted.
        return true
    }

    override fun deleteSurroundingText(leftN: Int, rightN: Int): Boolean {
        var remaining = 0
        // Only the left count is honoured; rightN is not used, and a non-positive leftN deletes
        // nothing.
        while (remaining < leftN) {
            PageTextInput.deleteBackward(target)
            remaining++
        }
        return true
    }

    override fun getTextBeforeCursor(n: Int, flags: Int): CharSequence? {
        val text = target.text
        val end = target.cursor
        // The start is clamped at 0. Example: cursor 5 and n 10 give substring(0, 5).
        val start = end - n
        return text.substring(if (start < 0) 0 else start, end)
    }

    override fun getTextAfterCursor(n: Int, flags: Int): CharSequence? {
        val text = target.text
        val cursor = target.cursor
        val end = if (n > text.length - cursor) text.length else cursor + n
        // The end is clamped to the text length.
        return text.substring(cursor, if (end > text.length) text.length else end)
    }

    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        // Only key-down events are handled. Enter (66) inserts a newline, Delete (67) removes one
        // character before the cursor, and any other key with a non-zero Unicode character is
        // inserted. Everything else, including key-up events, goes to the base class.
        if (event?.action == 0) {
            val keyCode = event.keyCode
            if (keyCode == 66) {
                target.insertCharacter('\n')
                return true
            }
            if (keyCode == 67) {
                PageTextInput.deleteBackward(target)
                return true
            }
            val unicodeChar = event.unicodeChar.toChar()
            if (unicodeChar.code != 0) {
                target.insertCharacter(unicodeChar)
                return true
            }
        }
        return super.sendKeyEvent(event)
    }
}
