/*
 * Packs the arguments for a line annotation and adds it to a page handle when invoked. (The
 * R8-merged first-commit class also sent a free-text annotation through another engine version's
 * session bridge, a mode no caller builds; that class stands whole in app.actions2.merged,
 * pending.)
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class AnnotWorkItem(
    private val rect: FloatArray,
    private val vertices: FloatArray,
    private val color: Int,
    private val opacity: Int,
    private val width: Float,
    private val author: String,
    private val subject: String,
    private val contents: String,
) : Function1<Any, Any?> {

    // The argument is the page handle the line is added to.
    override fun invoke(arg: Any): Any? =
        PdfiumBridge.nativeAnnotAddLine((arg as PageHandle).pagePtr, rect, vertices, color, opacity, width, author, subject, contents)
}
