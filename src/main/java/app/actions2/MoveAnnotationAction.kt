/*
 * Moves the annotation with the given id to x, y on the page it is applied to, returning the
 * native result.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class MoveAnnotationAction(val annotationId: String, val x: Float, val y: Float) : (LoadedPage) -> Boolean {
    public override operator fun invoke(it: LoadedPage): Boolean {
        return PdfiumBridge.nativeAnnotMove(it.handle, annotationId, x, y)
    }
}
