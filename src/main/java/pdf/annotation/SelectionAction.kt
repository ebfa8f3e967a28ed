/*
 * Runs one command of the text-selection action bar, chosen by an integer code, against a shared
 * TextSelectionController. Code 0 asks the host for a link, 1 shares the selection or resets the
 * handles during a drag, 2 copies, 3 to 6 apply the four markup types, and any other code starts a
 * comment. Each branch reads the page, quads and text at invoke time, so it acts on the selection
 * as it is when it runs. Because the class is a () -> Unit, an instance can be passed directly as
 * a click callback.
 */
package pdf.annotation

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.lorvivo.editor.sdk.PdfResult

/** Runs one action of the text-selection action bar, chosen by [kind]. */
class SelectionAction internal constructor(private val state: TextSelectionController, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Ask the host for a link destination for the selected text.
                val editorView = state.sink.editorView
                val pageIndex = state.pageIndex
                val quadsPt = state.quadsPt
                val text = state.text
                // The host receives a copy of the quads, but the link callback adds the annotation
                // with the array read above; a null listener yields false.
                val handled = editorView.listener?.onLinkInputRequested(
                    pageIndex,
                    quadsPt.copyOf(),
                    text
                ) { uri -> editorView.addLinkAnnotation(pageIndex, quadsPt, text, uri) } ?: false
                if (!handled) {
                    editorView.listener?.onError(
                        PdfResult.Failure("annotation-input-missing", "No host collected a link destination")
                    )
                }
            }
            1 -> {
                if (state.isDragging) {
                    state.dragHandle = 1
                    state.anchorStart = state.startIndex
                    // Example: startIndex 10 and endIndex 15 give anchorStart 10 and
                    // anchorEnd 14.
                    state.anchorEnd = state.endIndex - 1
                    val handlePos = state.computeHandleOffset(1)
                    // The query point is lifted from handle 1's position, and the bar is hidden
                    // while dragging.
                    state.handleOffset = handlePos
                    state.actionBar?.visibility = View.GONE
                } else if (state.hasSelection()) {
                    state.sink.shareSelection(state.pageIndex, state.text, state.quadsPt)
                }
            }
            2 -> {
                // Copy the selected text to the clipboard; clipboard failures are ignored.
                val editorView = state.sink.editorView
                val text = state.text
                runCatching {
                    editorView.context.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText("pdf", text))
                }
                // This runs even when the clipboard call threw or no clipboard service was found.
                editorView.listener?.onTextCopied(text)
            }
            3 -> state.applyMarkup(MarkupKind.HIGHLIGHT)
            4 -> state.applyMarkup(MarkupKind.UNDERLINE)
            5 -> state.applyMarkup(MarkupKind.STRIKEOUT)
            6 -> state.applyMarkup(MarkupKind.SQUIGGLY)
            else -> {
                // Comment on the selection; needs at least one quad (8 coordinates).
                val editorView = state.sink.editorView
                val pageIndex = state.pageIndex
                val quadsPt = state.quadsPt
                val text = state.text
                if (quadsPt.size >= 8) {
                    // This snapshot gives the bounds and the saved comment the same quads, even if
                    // the selection changes before the note body arrives.
                    val quadsCopy = quadsPt.copyOf()
                    val bounds = editorView.boundsOfQuads(quadsCopy)
                    if (bounds != null) {
                        editorView.requestNoteBody(pageIndex, bounds) { body ->
                            editorView.addCommentOnSelection(pageIndex, quadsCopy, text, body)
                        }
                    }
                }
            }
        }
    }
}
