/*
 * Translates input-method calls into edits on a PDF page's text input: characters go straight into
 * PageTextInput and context is read from its text and cursor, while long pastes collect in its
 * pages buffer until a single DelayedTask held in stack runs from the page view's queue. (The
 * spreadsheet-cell and page modes 0 and 1 served the native office viewer, which is not built.)
 */
package app.office

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import com.lorvivo.editor.PdfPageView
import app.editor.input.PageTextInput
import tasks.DelayedTask
import viewer.PageHost

/**
 * Input connection of the PDF page text input ([mode] 2).
 */
class EditorInputConnection private constructor(
    val mode: Int,
    val target: Any,
    view: View,
    fullEditor: Boolean,
) : BaseInputConnection(view, fullEditor) {

    /**
     * The text input becomes the target, while the PdfPageView is the view BaseInputConnection is
     * attached to.
     */
    constructor(textInput: PageTextInput, view: PdfPageView) : this(2, textInput, view, true)

    override fun commitText(c: CharSequence?, i: Int): Boolean {
        when (mode) {
            else -> {
                val pdfPageView = target as PageTextInput
                if (c != null && c.isNotEmpty()) {
                    // Short text with no pending buffer is inserted one character at a time,
                    // stopping at the first character insertCharacter rejects. Once a buffer
                    // exists, every later commit is appended to it instead, so characters keep
                    // their order. Example: a 500-character paste is buffered, and a following "a"
                    // joins the buffer rather than being inserted ahead of it.
                    if (c.length < 200 && pdfPageView.pages == null) {
                        val length = c.length
                        for (index in 0 until length) {
                            if (!pdfPageView.insertCharacter(c[index])) {
                                break
                            }
                        }
                    } else if (pdfPageView.editable) {
                        // Long input is buffered and handed over later by a posted task
                        if (pdfPageView.pages == null) {
                            pdfPageView.pages = StringBuilder()
                        }
                        pdfPageView.pages?.append(c)
                        // Only one task is posted per buffer: while stack holds it, further
                        // commits just append to pages.
                        if (pdfPageView.stack == null) {
                            val task = DelayedTask(pdfPageView, 18)
                            pdfPageView.stack = task
                            // The task goes onto the host page view's message queue, so it runs
                            // later on the UI thread.
                            val pageView = (pdfPageView.pageView as PageHost).pageView
                            pageView.post(task)
                        }
                    }
                }
                // True is returned even when the text was empty or not accepted.
                return true
            }
        }
    }

    override fun deleteSurroundingText(leftN: Int, rightN: Int): Boolean {
        when (mode) {
            else -> {
                val pdfPageView = target as PageTextInput
                var remaining = 0
                // Only the left count is honoured, by calling deleteBackward leftN times; rightN
                // is not used, and a non-positive leftN deletes nothing.
                while (remaining < leftN) {
                    PageTextInput.deleteBackward(pdfPageView)
                    remaining++
                }
                return true
            }
        }
    }

    override fun setSelection(start: Int, end: Int): Boolean {
        when (mode) {
            else -> return super.setSelection(start, end)
        }
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        // The PDF text input ignores composing text and only receives committed text, key events
        // and deletions.
        when (mode) {
            else -> return true
        }
    }

    override fun finishComposingText(): Boolean {
        when (mode) {
            else -> return super.finishComposingText()
        }
    }

    override fun performEditorAction(editorAction: Int): Boolean {
        when (mode) {
            else -> return super.performEditorAction(editorAction)
        }
    }

    override fun getTextBeforeCursor(n: Int, flags: Int): CharSequence? {
        when (mode) {
            2 -> {
                val pdfPageView = target as PageTextInput
                val text = pdfPageView.text
                val cursor = pdfPageView.cursor
                val end = cursor
                // The start is clamped at 0. Example: cursor 5 and n 10 give substring(0, 5).
                val start = end - n
                val safeStart = if (start < 0) 0 else start
                return text.substring(safeStart, end)
            }
            else -> return super.getTextBeforeCursor(n, flags)
        }
    }

    override fun getTextAfterCursor(n: Int, flags: Int): CharSequence? {
        when (mode) {
            2 -> {
                val pdfPageView = target as PageTextInput
                val text = pdfPageView.text
                val cursor = pdfPageView.cursor
                val end = cursor + n
                val length = text.length
                // The end is clamped to the text length. Example: length 8, cursor 5 and n 10 give
                // substring(5, 8).
                val safeEnd = if (end > length) length else end
                return text.substring(cursor, safeEnd)
            }
            else -> return super.getTextAfterCursor(n, flags)
        }
    }

    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        if (mode == 2) {
            val pdfPageView = target as PageTextInput
            // Only key-down events are handled. Enter (66) inserts a newline, Delete (67) removes
            // one character before the cursor, and any other key with a non-zero Unicode character
            // is inserted. Everything else, including key-up events, goes to the base class.
            if (event?.getAction() == 0) {
                val keyCode = event.getKeyCode()
                if (keyCode == 66) {
                    pdfPageView.insertCharacter('\n')
                    return true
                }
                if (keyCode == 67) {
                    PageTextInput.deleteBackward(pdfPageView)
                    return true
                }
                val unicodeChar = event.getUnicodeChar().toChar()
                if (unicodeChar.code != 0) {
                    pdfPageView.insertCharacter(unicodeChar)
                    return true
                }
            }
            return super.sendKeyEvent(event)
        }
        return super.sendKeyEvent(event)
    }
}
