/*
 * Routes untyped two-argument callbacks from the editor view to one of ten behaviours chosen by
 * caseIndex. Each case casts p1 and p2 to the types it expects, so an argument of the wrong type
 * throws ClassCastException. Touch cases 0 to 2 convert view coordinates to PDF coordinates on the
 * selected page and pass them to editQueue asynchronously, with an EditorViewCallback whose number
 * selects the follow-up. Cases 3, 8 and the default queue tasks on editQueue's executor. Every
 * branch returns Unit, so the Any result carries no value.
 */
package app.editor

import com.lorvivo.editor.pdf.PdfiumBridge
import app.actions2.PageTask
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.HitTestData
import pdf.annotation.Paragraph

class ViewActionHandler(val view: PdfEditorView, val caseIndex: Int) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?) : Any = when (caseIndex) {
        0 -> {
            val xView = p1 as Float
            val yView = p2 as Float
            val edit = view.activeEdit
            val pageView = view.pageView
            // Nothing happens unless an edit is active. Cases 0 and 1 differ only in the callback
            // number, 6 or 7, that receives the converted point.
            if (edit != null) {
                view.prepareCaretMove()
                val px = pageView.toPdfX(xView, pageView.selectedPage)
                val py = pageView.toPdfY(yView, pageView.selectedPage)
                val cb = EditorViewCallback(view, 6)
                view.editQueue.toPageCoordsAsync(px, py, cb)
            }
            Unit
        }
        1 -> {
            val xView = p1 as Float
            val yView = p2 as Float
            val edit = view.activeEdit
            val pageView = view.pageView
            if (edit != null) {
                view.prepareCaretMove()
                val px = pageView.toPdfX(xView, pageView.selectedPage)
                val py = pageView.toPdfY(yView, pageView.selectedPage)
                val cb = EditorViewCallback(view, 7)
                view.editQueue.toPageCoordsAsync(px, py, cb)
            }
            Unit
        }
        2 -> {
            val xView = p1 as Float
            val yView = p2 as Float
            val edit = view.activeEdit
            val pageView = view.pageView
            // stampPending works as a latch: once it is set, later calls here are ignored, because
            // this branch never resets it. autoScrollCaret is set as well, and case 7 reads it to
            // skip scrollCaretIntoView.
            if (edit != null && !view.stampPending) {
                view.stampPending = true
                view.autoScrollCaret = true
                val px = pageView.toPdfX(xView, pageView.selectedPage)
                val py = pageView.toPdfY(yView, pageView.selectedPage)
                val cb = EditorViewCallback(view, 8)
                view.editQueue.toPageCoordsAsync(px, py, cb)
            }
            Unit
        }
        3 -> {
            val pageIndex = p1 as Int
            val data = p2 as HitTestData
            val queue = view.editQueue
            val widthPx = data.count
            val cb = EditorViewCallback(view, 5)
            // The page index and the hit's id go to a PageTask on the executor, which answers
            // through callback number 5.
            queue.executor.execute(PageTask(queue, pageIndex, widthPx, cb, 3))
            Unit
        }
        4 -> {
            val pageIndex = p1 as Int
            val objIndex = p2 as Int
            view.markupHelper = null
            // Clearing markupHelper and storing a SelectedImage for this page and object replaces
            // any markup selection before updateButtons refreshes the controls.
            view.pendingSession = SelectedImage(pageIndex, objIndex)
            view.updateButtons()
            val listener = view.listener
            if (listener != null) {
                // colorCache maps a page index to that page's paragraphs. If the page isn't
                // cached, or no paragraph has index objIndex, the listener is called with null
                // quads.
                val paragraphs = view.colorCache.get(pageIndex) as List<Paragraph>?
                val paragraph = paragraphs?.firstOrNull { it.id == objIndex }
                val quads = paragraph?.bounds
                listener.onSelectionChanged(pageIndex, quads)
            }
            Unit
        }
        5 -> {
            val fieldStart = p1 as Int
            val cursor = p2 as Int
            val edit = view.activeEdit
            val sink = view.inputSink
            // A selection is set only for a forward range, and both ends are clamped to the sink's
            // text length. For example, fieldStart 3, cursor 10 and a 6-character text select 3 to
            // 6, while a cursor of 3 or less does nothing.
            if (edit != null && cursor > fieldStart) {
                val len = sink.getText()?.length ?: 0
                val start = fieldStart.coerceIn(0, len)
                val end = cursor.coerceIn(0, len)
                sink.setSelection(start, end)
            }
            Unit
        }
        6 -> {
            val value = p1 as String
            // Composing text is synced only when no note input is pending and an edit is active.
            if (!view.noteInputPending && view.activeEdit != null) {
                view.syncComposingText()
            }
            Unit
        }
        7 -> {
            val edit = view.activeEdit
            if (edit != null) {
                view.updateCaretState()
                view.updateCaretOverlay()
                // When case 2 has set autoScrollCaret, this step skips the scroll.
                if (!view.autoScrollCaret) view.scrollCaretIntoView()
            }
            Unit
        }
        8 -> {
            val objIndex = p1 as Int
            val pageIndex = p2 as Int
            val queue = view.editQueue
            val cb = PdfEditorCallback(view, objIndex, 6)
            // Case 8 and the default branch both queue an ObjectTask wrapping an ObjectOperation.
            // They differ in the mode argument, 0 or 1, and in the callback number, 6 or 1.
            queue.imageOp(objIndex, pageIndex, cb) { doc, page, image -> PdfiumBridge.nativeImageRotate(doc, page, image, 90f) }
            Unit
        }
        else -> {
            val charIndex = p1 as Int
            val widthPx = p2 as Int
            val queue = view.editQueue
            val cb = PdfEditorCallback(view, charIndex, 1)
            queue.imageOp(charIndex, widthPx, cb) { doc, page, image -> PdfiumBridge.nativeImageRemove(doc, page, image) }
            Unit
        }
    }

}
