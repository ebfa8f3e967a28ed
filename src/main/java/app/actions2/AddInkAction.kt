/*
 * Adds an ink annotation to the given page through the native bridge and returns the native call's
 * Boolean result.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class AddInkAction(private val points: FloatArray, private val pointCounts: IntArray, private val color: Int, private val strokeWidth: Float, private val author: String) : Function1<PageHandle, Boolean> {
    override fun invoke(h: PageHandle): Boolean =
        PdfiumBridge.nativeAnnotAddInk(h.pagePtr, points, pointCounts, color, strokeWidth, author, "")
}
