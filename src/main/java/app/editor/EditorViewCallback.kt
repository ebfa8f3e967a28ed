/*
 * Routes one untyped argument to an editor-view reaction that is chosen by the fixed `action`
 * code. The reactions are: hiding the action bar or refreshing buttons, stamping page tokens in
 * the edit queue, loading or queueing page annotation work, setting box move limits, moving the
 * caret, and syncing the input field with replacement text. The argument's runtime type must match
 * the code (Boolean, Int, FloatArray or String), or the cast throws ClassCastException.
 */
package app.editor

import android.view.View
import androidx.media3.common.util.IndexedTask
import com.lorvivo.editor.sdk.PdfEditorView

class EditorViewCallback(
    val editorView: PdfEditorView,
    val action: Int,
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (action) {
            0 -> {
                val edit = it as Boolean
                // While editing, the action bar is hidden; otherwise buttons are updated only when
                // a markup helper exists.
                if (edit) {
                    editorView.actionBar.visibility = View.GONE
                } else if (editorView.markupHelper != null) {
                    editorView.updateButtons()
                }
            }
            1 -> {
                val page = it as Int
                val editQueue = editorView.editQueue
                // Both token maps draw from one shared counter, so every stamp is strictly newer
                // than any earlier stamp in either map, and a repeated page keeps only its latest
                // value.
                editQueue.pageTokens.put(page, editQueue.tokenCounter.incrementAndGet())
            }
            2 -> {
                val page = it as Int
                val editQueue = editorView.editQueue
                editQueue.inFlightTokens.put(page, editQueue.tokenCounter.incrementAndGet())
            }
            3 -> {
                val pageIndex = it as Int
                editorView.loadPageAnnotations(pageIndex)
            }
            4 -> {
                val pageIndex = it as Int
                val editQueue = editorView.editQueue
                val callback = PdfEditorCallback(editorView, pageIndex, 3)
                editQueue.executor.execute(IndexedTask(editQueue, pageIndex, callback, 9))
            }
            5 -> {
                val rect = it as FloatArray
                editorView.pageView.setBoxMoveLimits(rect)
            }
            6 -> {
                val pos = it as Int
                if (editorView.activeEdit != null) {
                    val inputSink = editorView.inputSink
                    // Clamps to the current text, so position 12 on a five-character text gives 5,
                    // and a negative value or null text gives 0.
                    inputSink.setSelection(pos.coerceIn(0, inputSink.text?.length ?: 0))
                }
            }
            7 -> {
                val pageIndex = it as Int
                val editQueue = editorView.editQueue
                val handler = ViewActionHandler(editorView, 5)
                editQueue.executor.execute(IndexedTask(editQueue, pageIndex, handler, 5))
            }
            8 -> {
                val pos = it as Int
                // Same caret move as action 6, but it also clears the pending stamp and stops
                // caret auto-scrolling.
                editorView.stampPending = false
                if (editorView.activeEdit != null) {
                    val inputSink = editorView.inputSink
                    inputSink.setSelection(pos.coerceIn(0, inputSink.text?.length ?: 0))
                }
                editorView.autoScrollCaret = false
            }
            else -> {
                val text = it as String
                val field = editorView.inputSink
                val edit = editorView.activeEdit
                if (edit != null) {
                    val current = field.text?.toString().orEmpty()
                    if (current != text) {
                        // Keep the caret at the end of the part both texts share.
                        var prefix = 0
                        val limit = minOf(current.length, text.length)
                        // For "hello" replaced by "help", the shared prefix is 3, so the caret
                        // lands after "hel".
                        while (prefix < limit && current[prefix] == text[prefix]) prefix++
                        editorView.ignoreWatcher = true
                        field.setText(text)
                        field.setSelection(prefix.coerceIn(0, text.length))
                        editorView.ignoreWatcher = false
                        // Clears the IME composing state so a stale composition is not applied to
                        // the new text.
                        field.composingStart = -1
                        field.composingText = ""
                        editorView.lastImeText = text
                    }
                    // These resets and refreshes run even when the text already matched.
                    editorView.drawingEnabled = false
                    editorView.pendingFont = null
                    editorView.refreshMarkup()
                    editorView.refreshCaret()
                    editorView.refreshSelection()
                    // The listener receives the active edit's text, not the replacement string.
                    editorView.listener?.onTextRejected(editorView.committedText)
                }
            }
        }
        return Unit
    }
}
