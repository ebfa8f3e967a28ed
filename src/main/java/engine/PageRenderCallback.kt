/*
 * Receives a page re-rendered after an undo or redo: the bitmap goes into the page view and the
 * callback hears whether one arrived.
 */
package engine

import android.graphics.Bitmap
import com.lorvivo.editor.sdk.PdfEditorView

class PageRenderCallback(
    private val view: PdfEditorView,
    private val pageIndex: Int,
    private val callback: (Boolean) -> Unit,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val bitmap = result as? Bitmap
        if (bitmap != null) view.pageView.putPageBitmap(pageIndex, bitmap)
        callback(bitmap != null)
    }
}
