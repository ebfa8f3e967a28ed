/*
 * Turns a colour choice into a queued edit: when invoked with a page, parent index and edit
 * session, it builds a colour request from the fixed `colorIndex` and posts an apply task to the
 * editor's edit-queue executor. It passes along the view size and a callback that carries the
 * failure message.
 */
package app.editor

import app.actions2.ApplyEditTask
import app.actions2.ColorRequest
import com.lorvivo.editor.sdk.PdfEditorView

class ColorChangeCallback(
    val editorView: PdfEditorView,
    val colorIndex: Int,
) : Function3<Int, Int, ObjectIndexHolder, Any> {
    override fun invoke(
        pageIndex: Int,
        parentIndex: Int,
        edit: ObjectIndexHolder,
    ): Any {
        val queue = editorView.editQueue
        // The view size is read when the callback is invoked, not when the queued task runs.
        val viewWidth = editorView.viewWidth
        val viewHeight = editorView.viewHeight
        val callback = ThreeArgBitmapCallback(editorView, "Couldn" + "'" + "t apply colour", edit)
        val request = ColorRequest(pageIndex, parentIndex, colorIndex)
        queue.executor.execute(ApplyEditTask(queue, request, "color", pageIndex, parentIndex, viewWidth, viewHeight, callback))
        return Unit
    }
}
