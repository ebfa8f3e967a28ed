/*
 * Runs a single block move on one page and re-renders it, always posting exactly one result to the
 * callback even when no native work ran.
 */
package app.actions2

import android.graphics.Bitmap
import app.editor.BitmapCallback
import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Page re-group + block move + re-render executed off the UI thread.
 *
 * Sequence: cancel any open edit handle → nativeGroupPage → nativeMoveBlock
 * → re-render the page. The move result and the bitmap are posted back through
 * the editor's main handler.
 */
internal class PageRenderTask(
    private val editor: EditSession,
    private val pageZeroIndex: Int,
    private val blockIndex: Int,
    private val dx: Float, private val dy: Float,
    private val renderW: Int, private val renderH: Int,
    private val callback: BitmapCallback,
) : Runnable {
    override fun run() {
        val e = editor
        var moved = false
        var bmp: Bitmap? = null
        val page = e.getPage(pageZeroIndex)
        // All native work is skipped when the page is missing, no document is open or the block
        // index is negative; the callback then gets false and null.
        if (page != null && e.docHandle != 0L && blockIndex >= 0) {
            // Cancel any open edit handle; the returned pointer goes back to the page it was opened on.
            val eh = e.editHandle
            if (eh != 0L) {
                val cp = PdfiumBridge.nativeEditCancel(eh)
                (e.pageCache[e.currentPage] as? PageHandle)?.let { if (cp != 0L) it.editPtr = cp }
                // Clearing both fields marks that no edit handle is open, so later tasks skip the
                // cancel step.
                e.editHandle = 0L; e.currentPage = -1
            }
            // Re-group the page before moving the block.
            PdfiumBridge.nativeGroupPage(e.docHandle, page.pagePtr, PdfSession.getTextPage(page))
            // Move the block; m[0] > 0 means success.
            val m = PdfiumBridge.nativeMoveBlock(e.docHandle, page.pagePtr, blockIndex, dx, dy)
            // An empty result array counts as a failed move.
            moved = m.isNotEmpty() && m[0] > 0f
            if (moved) e.pinPage(page) // pin the mutated page
            // Re-render the page to a bitmap for the UI.
            if (renderW > 0 && renderH > 0) {
                // A zero or negative size skips rendering, so bmp stays null even when the move
                // succeeded.
                val bitmap = Bitmap.createBitmap(renderW, renderH, Bitmap.Config.ARGB_8888)
                // If native rendering reports failure the new bitmap is dropped and null is
                // posted.
                if (PdfiumBridge.nativeRenderPage(page.pagePtr, bitmap, renderW, renderH, e.renderFlag)) bmp = bitmap
            }
        }
        // The callback runs on the handler's thread and receives the values of moved and bmp as
        // they are when this line runs.
        e.mainHandler.post { callback.invoke(moved, bmp) }
    }
}
