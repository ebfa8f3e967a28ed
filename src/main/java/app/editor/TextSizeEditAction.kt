/*
 * When invoked with a page, an index and an edit session, schedules a text-size change on the
 * editor session's worker. The width comes from construction.
 */
package app.editor

import com.lorvivo.editor.sdk.PdfEditorView
import app.actions2.ApplyEditTask as EditTask
import app.actions2.TextSizeChange

/**
 * Applies a text size to the annotation at a page and index of [editorView]
 * on the session's worker.
 */
class TextSizeEditAction(
    val editorView: PdfEditorView,
    val width: Float,
) : (Int, Int, ObjectIndexHolder) -> Unit {
    override fun invoke(p1: Int, p2: Int, edit: ObjectIndexHolder) {
        val session = editorView.session
        // The view size is read at invocation, so it reflects the view's dimensions when the edit
        // is queued, not when the action was built.
        val viewWidth = editorView.viewWidth
        val viewHeight = editorView.viewHeight
        // The failure message and the edit are handed to the bitmap callback that the EditTask
        // reports to.
        val callback = ThreeArgBitmapCallback(editorView, "Couldn't apply text size", edit)
        TextSizeChange(p1, p2, width).let { params ->
            session.worker.execute(
                EditTask(session, params, "size", p1, p2, viewWidth, viewHeight, callback),
            )
        }
    }
}
