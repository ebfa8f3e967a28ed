/*
 * Acts as a function on a page handle that returns whatever nativeImageMove returns for the
 * session's document and that page's pointer.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Moves one image object on a page; the index and coordinates go to
 * pdfium as given.
 */
internal class EditorActionHandler(
    private val session: PdfSession,
    private val imageIndex: Int,
    private val dx: Float,
    private val dy: Float
) : (PageHandle) -> Any? {

    override fun invoke(page: PageHandle): Any? =
        PdfiumBridge.nativeImageMove(session.docHandle, page.pagePtr, imageIndex, dx, dy)
}
