/*
 * A tap on a page whose text blocks were stale: once the page's blocks arrive they are stored on
 * the editor and its page view, and the block under the tap is opened for editing.
 */
package app.editor

import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.HitTestData

class DeferredTap(
    val view: PdfEditorView,
    val pageIndex: Int,
    val x: Float,
    val y: Float,
    val flags: Int,
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val blocks = result as? List<HitTestData> ?: emptyList()
        view.pageBlocks[pageIndex] = blocks
        view.pageView.setPageBlocks(pageIndex, blocks)
        view.dirtyPages.remove(pageIndex)
        val block = view.pageView.findBlockAt(pageIndex, x, y) ?: return Unit
        view.editBlock(pageIndex, block, x, y, true, flags)
        return Unit
    }
}
