/*
 * Receives freshly loaded hit-test blocks for one page and stores them in both the editor's
 * per-page map and its page view before acting, so later hit tests use current blocks. Mode 0
 * finds the block under the selection point and queues a PageRenderTask on the edit queue's
 * executor, passing a BitmapCallback that carries the same page, point and offsets. Mode 1 looks
 * the block up again at the point shifted by deltaX and deltaY. The page is taken out of
 * dirtyPages once its blocks are fresh.
 */
package app.editor

import app.editor.input.LayoutResult
import app.actions2.PageRenderTask
import pdf.annotation.HitTestData
import com.lorvivo.editor.sdk.PdfEditorView

/**
 * Mode 0 starts moving the block under the selection point; mode 1 reselects the block at its moved position.
 */
class SelectionMoveHandler(
    private val editorView: PdfEditorView,
    private val pageIndex: Int,
    private val point: LayoutResult,
    private val deltaX: Float,
    private val deltaY: Float,
    private val mode: Int,
) : (List<HitTestData>) -> Unit {

    override fun invoke(blocks: List<HitTestData>) {
        when (mode) {
            0 -> {
                editorView.pageBlocks[pageIndex] = blocks
                val view = editorView.pageView
                view.setPageBlocks(pageIndex, blocks)
                val dirtyPages = editorView.dirtyPages
                dirtyPages.remove(pageIndex)
                // The stored point is in page coordinates, so it is converted to view coordinates
                // first. The page is then picked from screenY rather than taken from pageIndex.
                val screenX = view.toViewX(point.x, pageIndex)
                val screenY = view.toViewY(point.y, pageIndex)
                val hit = view.findBlockAt(view.getPageIndexAtY(screenY), screenX, screenY)
                // A miss yields -1, which reports an error instead of queueing a move.
                val blockIndex = hit?.count ?: -1
                if (blockIndex < 0) {
                    editorView.notifyError("move-failed", "Nothing to move here")
                } else {
                    // The page is marked dirty again before the move is queued, so a later edit
                    // tap on it reloads its blocks first.
                    dirtyPages.add(pageIndex)
                    val queue = editorView.editQueue
                    val width = view.pageWidth(pageIndex)
                    val height = view.pageHeight(pageIndex)
                    val completion = BitmapCallback(editorView, pageIndex, point, deltaX, deltaY)
                    queue.executor.execute(
                        PageRenderTask(queue, pageIndex, blockIndex, deltaX, deltaY, width, height, completion)
                    )
                }
            }
            else -> {
                editorView.pageBlocks[pageIndex] = blocks
                val view = editorView.pageView
                view.setPageBlocks(pageIndex, blocks)
                editorView.dirtyPages.remove(pageIndex)
                val screenX = view.toViewX(point.x + deltaX, pageIndex)
                val movedY = point.y + deltaY
                // Here the page stays fixed at pageIndex. For example, a point of (10, 20) with a
                // delta of (5, -3) is looked up at (15, 17) in page coordinates.
                val hit = view.findBlockAt(pageIndex, screenX, view.toViewY(movedY, pageIndex))
                if (hit != null) {
                    view.resetHighlight()
                }
                view.selectedBlock = hit
                // With no hit, selectedBlock becomes null and selectedPage becomes -1, so nothing
                // is shown as selected.
                view.selectedPage = if (hit != null) pageIndex else -1
                view.invalidate()
                if (hit != null) {
                    val bounds = hit.values
                    // The new selection keeps the shifted page coordinates, so a following move
                    // starts from where the block now sits.
                    editorView.selection = LayoutResult(point.x + deltaX, movedY, pageIndex, bounds)
                    editorView.updateButtons()
                    editorView.listener?.onSelectionMoved(pageIndex, bounds)
                } else {
                    editorView.clearSelection()
                    editorView.listener?.onSelectionMoved(pageIndex, null)
                }
            }
        }
    }
}
