/*
 * Wraps one poly-annotation insertion as a page action for EditTask's mode 1.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Adds a poly annotation built from the [x]/[y] points to the page it is invoked with.
 */
class AnnotPolyAction(
    val annotKind: Int,
    val x: FloatArray,
    val y: FloatArray,
    val strokeColor: Int,
    val fillColor: Int,
    val strokeWidth: Float,
    val contents: String,
) : (PageHandle) -> Boolean {
    /**
     * Returns the native result, so false tells EditTask not to pin the page.
     */
    override fun invoke(page: PageHandle): Boolean =
        PdfiumBridge.nativeAnnotAddPoly(
            page.pagePtr, annotKind, x, y, strokeColor, fillColor, strokeWidth, contents
        )
}
