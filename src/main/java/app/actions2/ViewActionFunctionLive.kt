/*
 * Binds a target, an extra object and an integer index into a single-argument function whose kind
 * picks the action invoke runs against its parameter. Kind 1 deletes the text block under a
 * selection point once the page's blocks arrive. (The R8-merged first-commit class also carried
 * the image-rect, page-bitmap, slide-layout, slide-element, paywall and edit-state kinds; that
 * class stands whole in office.viewer, pending with the native office viewer.)
 */
package app.actions2

import android.util.Log
import app.editor.AnnotationMergeCallback
import app.editor.input.LayoutResult
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.HitTestData

class ViewActionFunction(
    val target: Any?,
    val index: Int,
    val extra: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            val view = target as PdfEditorView?
            val layoutResult = extra as LayoutResult?
            @Suppress("UNCHECKED_CAST")
            val blocks = p1 as List<HitTestData>
            // The page's blocks are recorded under index and pushed to the page view before
            // hit-testing, so the search runs against the new list.
            view!!.pageBlocks[index] = blocks
            view.pageView.setPageBlocks(index, blocks)
            // The index is removed from annotationIds here and added back only when a block is
            // found, so a failed hit leaves it absent.
            view.annotationIds.remove(index)
            // The layout point is converted to view coordinates, and the page searched is the one
            // at viewY, which may differ from index.
            val viewX = view.pageView.toViewX(layoutResult!!.x, index)
            val viewY = view.pageView.toViewY(layoutResult.y, index)
            val resolveAt = view.pageView.findBlockAt(
                view.pageView.getPageIndexAtY(viewY),
                viewX,
                viewY
            )
            // The count of the found block serves as the block id, and no hit gives -1.
            val bid = if (resolveAt != null) resolveAt.count else -1
            if (bid < 0) {
                Log.w("PdfEditorView", "DIAG deleteSelection: resolveAt found nothing at (" + layoutResult.x + ", " + layoutResult.y + ") on page " + index + ", blocks=" + blocks.size)
                view.notifyError("delete-failed", "Nothing to delete here")
            } else {
                view.annotationIds.add(index)
                val session = view.editQueue
                // Deletion runs on the edit queue's worker, using the page bitmap size taken at
                // this moment and a merge callback for the same page.
                val heightPx = view.pageView.getBitmapHeightPx(index)
                val widthPx = view.pageView.getBitmapWidthPx(index)
                val callback = AnnotationMergeCallback(view, index, 1)
                session.deleteBlock(index, bid, heightPx, widthPx, callback)
            }
            Unit
        }
        else -> Unit
    }
}
