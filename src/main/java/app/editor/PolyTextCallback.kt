/*
 * Turns the text delivered to a one-argument callback into a link annotation on the editor view,
 * using the page and point array captured at construction. The constructor's text argument is
 * never stored.
 */
package app.editor

import com.lorvivo.editor.sdk.PdfEditorView

/**
 * Receives the text entered for an annotation at [points] on [pageIndex] and
 * adds it to [view]. Missing or blank text is ignored. Mode 0 passes [points]
 * as is; any other mode passes a copy.
 */
internal class PolyTextCallback(
    private val view: PdfEditorView,
    private val pageIndex: Int,
    private val points: FloatArray,
    @Suppress("UNUSED_PARAMETER") text: String?,
    private val mode: Int,
) : (Any?) -> Any {

    @Suppress("USELESS_CAST")
    override fun invoke(a: Any?): Any = when (mode) {
        0 -> {
            // A null or blank argument adds nothing. A non-null argument that is not a String
            // throws here. Both branches return Unit.
            val t = a as String?
            if (!t.isNullOrBlank()) view.addLinkAnnotation(pageIndex, points, t, 0)
            Unit
        }
        else -> {
            val t = a as String?
            if (!t.isNullOrBlank()) view.addLinkAnnotation(pageIndex, points.copyOf(), t, 0)
            Unit
        }
    }
}
