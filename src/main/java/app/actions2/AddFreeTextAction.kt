/*
 * Adds a free-text annotation with the given text, font, color and alignment to a page through the
 * native bridge, returning its Boolean result.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class AddFreeTextAction(private val rect: FloatArray, private val contents: String, private val fontName: String, private val fontSize: Float, private val color: Int, private val alignment: Int, private val fontFamily: String?) : Function1<PageHandle, Boolean> {
    override fun invoke(h: PageHandle): Boolean =
        PdfiumBridge.nativeAnnotAddFreeText(h.pagePtr, rect, contents, fontName, fontSize, color, alignment, fontFamily ?: "")
}
