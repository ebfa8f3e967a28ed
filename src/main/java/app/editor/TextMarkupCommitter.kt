/*
 * Adds a text markup annotation on one page in the view's live annotation color and reports the
 * result to function1 as true or false.
 */
package app.editor

import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.PdfEditorView

/** Adds a markup annotation for the given quads and reports whether the quads were usable. */
class TextMarkupCommitter(
    val function1: Function1<Any?, Unit>, val view: PdfEditorView, val annotationType: AnnotationType, val pageIndex: Int
) : Function3<List<*>, FloatArray, String, Unit> {
    override fun invoke(list: List<*>, quads: FloatArray, text: String) {
        // Each quad is made of 8 coordinates.
        if (quads.size >= 8 && quads.size % 8 == 0) {
            // This is reached only for whole quads. Sixteen values pass as two quads, while 12
            // values or an empty array report false without touching the view.
            view.addMarkupAnnotation(
                annotationType, pageIndex, quads, text, view.liveAnnotationColor, ""
            )
            function1(true)
        } else function1(false)
    }
}
