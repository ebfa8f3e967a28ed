/*
 * Translates input-method calls into edits for whichever surface the connection was built for. In
 * spreadsheet mode, BaseInputConnection edits the sheet's editorText buffer; an edit on the
 * selected cell is opened first when needed, and the sheet is redrawn after each change. Page mode
 * keeps no text locally: it reaches the DocumentController through the page's edit listener,
 * enqueues delete, composing and finish tasks there, and answers context queries from
 * lastSelectedText. The PDF mode writes characters straight into PageTextInput and reads context
 * from its text and cursor, while long pastes collect in its pages buffer until a single
 * DelayedTask held in stack runs from the page view's queue.
 */
package office.viewer

import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import com.lorvivo.editor.PdfPageView
import app.pdfwriter.PdfDocumentHandler
import officeengine.DeleteTextTask
import officeengine.DocumentController
import officeengine.EditorTask
import officeengine.EditorTextTask
import office.viewer.PageView
import app.editor.input.PageTextInput
import tasks.DelayedTask
import viewer.PageHost

/**
 * Input connection shared by three editors, chosen by [mode]:
 * 0 edits a spreadsheet cell, 1 forwards input to a page's edit listener,
 * 2 feeds text into a PDF page text input.
 */
class EditorInputConnection private constructor(
    val mode: Int,
    val target: Any,
    view: View,
    fullEditor: Boolean,
) : BaseInputConnection(view, fullEditor) {

    /**
     * Page mode is the only one built with fullEditor false, and its calls become document tasks
     * instead of edits to a local Editable.
     */
    constructor(pageView: PageView) : this(1, pageView, pageView, false)

    constructor(sheetView: SheetView) : this(0, sheetView, sheetView, true)

    /**
     * The text input becomes the target, while the PdfPageView is the view BaseInputConnection is
     * attached to.
     */
    constructor(textInput: PageTextInput, view: PdfPageView) : this(2, textInput, view, true)

    override fun commitText(c: CharSequence?, i: Int): Boolean {
        when (mode) {
            0 -> {
                val sheetView = target as SheetView
                // Typing while no cell is being edited first opens an editor on the selected cell
                // with empty text, so the committed text lands in a fresh buffer.
                if (!sheetView.editing) {
                    sheetView.beginEdit(sheetView.getSelectedRow(), sheetView.getSelectedColumn(), "")
                }
                // BaseInputConnection writes into getEditable(), which in this mode is the sheet's
                // editorText; invalidate then redraws it.
                val result = super.commitText(c, i)
                sheetView.invalidate()
                return result
            }
            1 -> {
                val pageView = target as PageView
                // Without an edit listener the IME is told the commit failed; otherwise the whole
                // committed string, or an empty one for null, goes to the handler's setTitle.
                val listener = pageView.getEditListener() ?: return false
                val text = c?.toString() ?: ""
                (listener as PdfDocumentHandler).setTitle(text)
                return true
            }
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
            0 -> {
                val result = super.deleteSurroundingText(leftN, rightN)
                (target as SheetView).invalidate()
                return result
            }
            1 -> {
                val pageView = target as PageView
                val listener = pageView.getEditListener() ?: return false
                // Negative counts are clamped to zero, and nothing is queued when both are
                // non-positive. Example: leftN 3 and rightN -2 enqueue DeleteTextTask(3, 0, 1,
                // document).
                if (leftN > 0 || rightN > 0) {
                    val left = if (leftN < 0) 0 else leftN
                    val right = if (rightN < 0) 0 else rightN
                    val document = (listener as PdfDocumentHandler).target as DocumentController
                    document.enqueue(DeleteTextTask(left, right, 1, document))
                }
                return true
            }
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

    override fun deleteSurroundingTextInCodePoints(leftN: Int, rightN: Int): Boolean {
        if (mode == 1) {
            val pageView = target as PageView
            val listener = pageView.getEditListener() ?: return false
            if (leftN > 0 || rightN > 0) {
                val left = if (leftN < 0) 0 else leftN
                val right = if (rightN < 0) 0 else rightN
                val document = (listener as PdfDocumentHandler).target as DocumentController
                // Same clamping as deleteSurroundingText; the queued task differs only in its
                // third argument, 0 here instead of 1.
                document.enqueue(DeleteTextTask(left, right, 0, document))
            }
            return true
        }
        return super.deleteSurroundingTextInCodePoints(leftN, rightN)
    }

    override fun setSelection(start: Int, end: Int): Boolean {
        when (mode) {
            0 -> {
                val result = super.setSelection(start, end)
                (target as SheetView).invalidate()
                return result
            }
            // Selection changes from the IME are acknowledged without effect in page mode.
            1 -> return true
            else -> return super.setSelection(start, end)
        }
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        // The PDF text input ignores composing text and only receives committed text, key events
        // and deletions.
        when (mode) {
            0 -> {
                val sheetView = target as SheetView
                if (!sheetView.editing) {
                    sheetView.beginEdit(sheetView.getSelectedRow(), sheetView.getSelectedColumn(), "")
                }
                val result = super.setComposingText(text, newCursorPosition)
                sheetView.invalidate()
                return result
            }
            1 -> {
                val pageView = target as PageView
                val listener = pageView.getEditListener() ?: return false
                // Each composing update enqueues the full current composing string, with null sent
                // as an empty string.
                val textString = text?.toString() ?: ""
                val document = (listener as PdfDocumentHandler).target as DocumentController
                document.enqueue(EditorTextTask(document, textString, 0))
                return true
            }
            else -> return true
        }
    }

    override fun finishComposingText(): Boolean {
        when (mode) {
            0 -> {
                val result = super.finishComposingText()
                (target as SheetView).invalidate()
                return result
            }
            1 -> {
                val pageView = target as PageView
                pageView.getEditListener()?.let {
                    val document = (it as PdfDocumentHandler).target as DocumentController
                    // Ending composition enqueues EditorTask with code 5; nothing is queued
                    // without an edit listener, yet the call still reports success.
                    document.enqueue(EditorTask(document, 5))
                }
                return true
            }
            else -> return super.finishComposingText()
        }
    }

    override fun performEditorAction(editorAction: Int): Boolean {
        when (mode) {
            0 -> {
                val sheetView = target as SheetView
                // The editor action only moves the selection with moveSelection(1, 0) while a cell
                // is being edited, and it is reported handled either way.
                if (sheetView.editing) {
                    sheetView.moveSelection(1, 0)
                }
                return true
            }
            1 -> {
                val pageView = target as PageView
                // In page mode an editor action is delivered as a newline string through the same
                // setTitle path as committed text.
                pageView.getEditListener()?.let {
                    (it as PdfDocumentHandler).setTitle("\n")
                }
                return true
            }
            else -> return super.performEditorAction(editorAction)
        }
    }

    override fun setComposingRegion(start: Int, end: Int): Boolean {
        // Returning false tells the IME that page mode cannot mark an existing range as composing.
        if (mode == 1) {
            return false
        }
        return super.setComposingRegion(start, end)
    }

    override fun getTextBeforeCursor(n: Int, flags: Int): CharSequence? {
        when (mode) {
            1 -> {
                val pageView = target as PageView
                val handler = pageView.getEditListener() as PdfDocumentHandler?
                val start = if (n < 0) 0 else n
                // Context before the cursor is the last n characters of lastSelectedText, with
                // negative n treated as 0 and an empty string when there is no handler. Example:
                // "Hello" with n 3 gives "llo".
                val selectedText = handler?.let { (it.target as DocumentController).lastSelectedText }
                return selectedText?.takeLast(start) ?: ""
            }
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
            // Page mode reports no text after the cursor.
            1 -> return ""
            2 -> {
                val pdfPageView = target as PageTextInput
                val text = pdfPageView.text
                val cursor = pdfPageView.cursor
                val end = if (n > text.length - cursor) text.length else cursor + n
                val length = text.length
                // The end is clamped to the text length. Example: length 8, cursor 5 and n 10 give
                // substring(5, 8).
                val safeEnd = if (end > length) length else end
                return text.substring(cursor, safeEnd)
            }
            else -> return super.getTextAfterCursor(n, flags)
        }
    }

    override fun getSelectedText(flags: Int): CharSequence? {
        if (mode == 1) {
            return null
        }
        return super.getSelectedText(flags)
    }

    override fun getCursorCapsMode(reqModes: Int): Int {
        if (mode == 1) {
            val pageView = target as PageView
            val handler = pageView.getEditListener() as PdfDocumentHandler?
            val text = handler?.let { (it.target as DocumentController).lastSelectedText.takeLast(64) } ?: ""
            // Caps mode is judged at the end of at most the last 64 characters of
            // lastSelectedText, or of an empty string when there is no handler.
            return TextUtils.getCapsMode(text, text.length, reqModes)
        }
        return super.getCursorCapsMode(reqModes)
    }

    override fun getEditable(): Editable? {
        when (mode) {
            // Returning the sheet's editorText makes every super call in mode 0 edit that buffer.
            0 -> return (target as SheetView).editorText
            else -> return super.getEditable()
        }
    }

    override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? {
        when (mode) {
            // Page mode returns null here, as with getSelectedText, so the IME receives no
            // extracted text.
            1 -> return null
            else -> return super.getExtractedText(request, flags)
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
