/*
 * Dispatches three-argument editor callbacks by caseIndex: page render requests, drag and
 * selection moves, edit refusals mapped to listener codes, crop-size updates and object
 * transforms. Arguments are cast per case, so callers must pass exactly the boxed types each
 * branch reads. Asynchronous work goes through editQueue with a PdfEditorCallback, whose last
 * number picks how the result is handled.
 */
package app.editor

import android.util.Log
import app.actions2.RenderPageTask
import app.actions2.PageRenderTask
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.AnnotationCollectorSink
import pdf.annotation.HitTestData

class EditorEventHandler(val view: PdfEditorView, val caseIndex: Int) : (Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) : Any {
        val view = this.view
        return when (caseIndex) {
            0 -> {
                val pageIndex = p1 as Int
                val wdp = p2 as Int
                val hdp = p3 as Int
                val queue = view.editQueue
                val cb = PdfEditorCallback(view, pageIndex, 0)
                // Tag the request with a fresh number and remember it as the page's latest
                val generation = queue.requestCounter.incrementAndGet()
                queue.latestRequests.put(pageIndex, generation)
                // The task also carries the generation number, which ties the render to the
                // request that started it.
                queue.executor.execute(RenderPageTask(queue, pageIndex, generation, wdp, hdp, false, cb))
                Unit
            }
            1 -> {
                val pageIndex = p1 as Int
                val dx = p2 as Float
                val dy = p3 as Float
                val activeEdit = view.activeEdit
                val pageView = view.pageView
                // Drag points are dropped when no edit is active. Otherwise they go through the
                // same view-to-PDF conversion as the touch cases, and callback 5 receives the
                // result.
                if (activeEdit != null) {
                    val px = pageView.toPdfX(dx, pageView.selectedPage)
                    val py = pageView.toPdfY(dy, pageView.selectedPage)
                    val cb = PdfEditorCallback(view, pageIndex, 5)
                    view.editQueue.toPageCoordsAsync(px, py, cb)
                }
                Unit
            }
            2 -> {
                p1 as Int
                val dx = p2 as Float
                val dy = p3 as Float
                val selection = view.markupHelper
                // The selection's own pageIndex, not p1, decides which page's text is fetched.
                // clearSelection2 runs first, and SelectionMoveHandler receives the old selection
                // and the offsets.
                if (selection != null) {
                    view.clearSelection2()
                    val orient = selection.pageIndex
                    view.editQueue.getTextAsync(orient) { SelectionMoveHandler(view, orient, selection, dx, dy, 0)(it as List<HitTestData>) }
                }
                Unit
            }
            3 -> {
                val status = p1 as Int
                val pageIndex = p2 as Int
                val objIndex = p3 as Int
                // The edit is aborted before the listener is told, and it is aborted even when no
                // listener is set.
                view.abortEdit()
                val listener = view.listener
                if (listener != null) {
                    // Codes -3 to -8 map one-to-one to refusal kinds. Any other code, such as -2
                    // or 1, is logged as a warning and reported as DECLINED_STREAM.
                    val refusal = when (status) {
                        -3 -> ChromeParts.RTL
                        -4 -> ChromeParts.UNMAPPED_FONT
                        -5 -> ChromeParts.DECLINED_STREAM
                        -6 -> ChromeParts.NESTED_NO_REBUILD
                        -7 -> ChromeParts.REBUILD_FAILED
                        -8 -> ChromeParts.BAD_STYLE_ARG
                        else -> {
                            Log.w("PdfEditorView", "unmapped edit refusal code $status — reporting DECLINED_STREAM; add it to PdfEditRefusal")
                            ChromeParts.DECLINED_STREAM
                        }
                    }
                    listener.onEditRefused(refusal, pageIndex, objIndex)
                }
                Unit
            }
            4 -> {
                val index = p1 as Int
                val cropWidth = p2 as Float
                val cropHeight = p3 as Float
                val pageView = view.pageView
                // getOrNull returns null for an index outside the list, so an unknown page is
                // ignored.
                val layout = pageView.pageLayouts.getOrNull(index) as AnnotationCollectorSink?
                if (layout != null) {
                    // Sizes are compared exactly. A 100×200 layout given a 100×150 crop counts as
                    // changed, while equal sizes skip the copy and the redraw.
                    val changed = layout.originXPt != cropWidth || layout.originYPt != cropHeight
                    if (changed) {
                        // A copy is edited and assigned back. The new AnnotationCollectorSink keeps the old x and
                        // y, so only the size changes, and invalidate then requests a redraw.
                        val updated = pageView.pageLayouts.toMutableList()
                        val newCrop = AnnotationCollectorSink(layout.widthPt, layout.heightPt, cropWidth, cropHeight)
                        newCrop.widthPx = layout.widthPx
                        newCrop.heightPx = layout.heightPx
                        newCrop.topPx = layout.topPx
                        updated.set(index, newCrop)
                        pageView.pageLayouts = updated
                        pageView.invalidate()
                    }
                }
                Unit
            }
            5 -> {
                val pageIndex = p1 as Int
                val wdp = p2 as Int
                val hdp = p3 as Int
                val cb = PdfEditorCallback(view, pageIndex, 8)
                // The fourth argument is the inverse of editMode, and callback 8 handles the
                // rendered page.
                view.editQueue.renderPageAsync(pageIndex, wdp, hdp, !view.editMode, cb)
                Unit
            }
            else -> {
                val prevIndex = p1 as Int
                val currIndex = p2 as Int
                val matrix = p3 as FloatArray
                val queue = view.editQueue
                val cb = PdfEditorCallback(view, prevIndex, 2)
                // The matrix is wrapped in a RectOperation for currIndex and run as an ObjectTask
                // keyed by prevIndex and currIndex, with callback 2 receiving the result.
                queue.imageOp(prevIndex, currIndex, cb) { doc, page, image -> PdfiumBridge.nativeImageTransform(doc, page, image, matrix) }
                Unit
            }
        }
    }
}
