/*
 * Handles taps on a page of the editor view, given a page index, a target and view coordinates.
 * Modes 0 and 1 ignore the tap while an edit is pending. Mode 2 skips that check and queues a
 * BlockEditTask on the edit queue's executor, with an EditorCallback for the page.
 */
package app.editor

import app.editor.input.LayoutResult
import app.editor.PdfEditorCallback as EditorCallback
import com.lorvivo.editor.pdf.PdfiumBridge
import pdf.annotation.HitTestData
import com.lorvivo.editor.sdk.PdfEditorView

/**
 * Mode 0 selects a block, mode 1 opens a block for editing, mode 2 applies an edit to a block.
 */
class SelectionHandler(
    private val editorView: PdfEditorView,
    private val mode: Int,
) : (Int, Any?, Float, Float) -> Unit {

    override fun invoke(pageIndex: Int, target: Any?, x: Float, y: Float) {
        when (mode) {
            0 -> {
                val block = target as HitTestData
                val bounds = block.values
                val pending = editorView.pendingEdit
                val page = editorView.pageView
                if (pending == null) {
                    editorView.quickAction = null
                    // The tap is converted from view to page coordinates before it is stored, and
                    // any quick action is dropped.
                    editorView.selection = LayoutResult(
                        page.toPageX(x, pageIndex),
                        page.toPageY(y, pageIndex),
                        pageIndex,
                        bounds,
                    )
                    editorView.updateButtons()
                    editorView.listener?.onSelectionChanged(pageIndex, bounds)
                }
            }
            1 -> {
                val block = target as HitTestData
                if (editorView.pendingEdit == null) {
                    editorView.clearSelection()
                    // The tap can end three ways: it is kept when the editor is busy, it waits for
                    // a block reload wrapped in a DeferredTap when the page is dirty, or it edits
                    // the block directly.
                    if (editorView.isBusy) {
                        // Remember the tap until the current work is done.
                        editorView.pendingTap = floatArrayOf(pageIndex.toFloat(), x, y)
                    } else if (editorView.dirtyPages.contains(pageIndex)) {
                        editorView.editQueue.loadBlocks(pageIndex, DeferredTap(editorView, pageIndex, x, y, -1))
                    } else {
                        editorView.editBlock(pageIndex, block, x, y, true, -1)
                    }
                }
            }
            else -> {
                // In this mode the target is an Int block index, not a HitTestData.
                val blockIndex = target as Int
                val queue = editorView.editQueue
                val callback = EditorCallback(editorView, pageIndex, 7)
                queue.imageOp(pageIndex, blockIndex, callback) { doc, page, image -> PdfiumBridge.nativeImageMove(doc, page, image, x, y) }
            }
        }
    }
}
