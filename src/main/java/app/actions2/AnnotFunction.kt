/*
 * Acts as a one-argument function whose mode decides the argument's type: a PageHandle for mode 0,
 * an AnnotationModel2 for any other mode.
 */
package app.actions2

import annotation.model.AnnotationModel2
import annotation.model.LinkModel2
import annotations.AnnotationWithLinkRelationalModel2
import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Mode 0 sets the annotation rect on the given page; mode 1 wraps the given header
 * into an annotation model with one link built from the text and the points.
 */
internal class AnnotFunction(private val mode: Int, private val text: String, private val rect: FloatArray): Function1<Any?,Any?>{
    override fun invoke(obj: Any?): Any?{
        when (mode) {
            0 -> {
                // Returns the native result directly; a mismatched argument fails the cast with
                // ClassCastException.
                return PdfiumBridge.nativeAnnotSetRect((obj as PageHandle).pagePtr, text, rect)
            }
            else -> {
                val header = obj as AnnotationModel2
                val points = com.bumptech.glide.e_2.J(rect)
                // Both long fields of the link are zero, and the model gets an empty third list.
                val link = LinkModel2(0L, text, points, 0L)
                return AnnotationWithLinkRelationalModel2(header, link, emptyList())
            }
        }
    }

}
