/*
 * Gives a page-organisation API over a PDFView where only pageCount is live; every editing,
 * flattening and saving call throws the error built by CompatSurface.unsupportedSurface, passing
 * the method name and the reason. isAvailable and hasPendingPageChanges both always return false,
 * so a caller can test isAvailable before calling anything that throws.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.pageorg

import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.compat.unsupportedSurface
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView

class PdfPageTools internal constructor(private val pdfView: PDFView) {

    /**
     * Always false, because no operation here can record a change.
     */
    val hasPendingPageChanges: Boolean get() = false
    /**
     * Read from the view on every access, not cached.
     */
    val pageCount: Int get() = pdfView.getPageCount()

    companion object {
        /**
         * Values for the flags parameter of flattenPage and flattenAllPages, which default to
         * FLATTEN_FOR_DISPLAY.
         */
        const val FLATTEN_FOR_DISPLAY = 0
        const val FLATTEN_FOR_PRINT = 1

        /** A4 dimensions in PDF points (1 pt = 1/72 inch). */
        const val A4_WIDTH_PT = 595.0
        /**
         * 595 by 842 points is about 210 by 297 mm, because 595 / 72 × 25.4 ≈ 209.9.
         */
        const val A4_HEIGHT_PT = 842.0
    }

    fun isAvailable(): Boolean = false

    fun getRotation(pageIndex: Int): Int {
        throw CompatSurface.unsupportedSurface("PdfPageTools.getRotation", "there are no page operations here")
    }

    fun setRotation(pageIndex: Int, degrees: Int): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.setRotation", "there are no page operations here")
    }

    fun rotateBy(pageIndex: Int, degrees: Int): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.rotateBy", "there are no page operations here")
    }

    fun deletePage(pageIndex: Int): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.deletePage", "there are no page operations here")
    }

    fun movePage(fromIndex: Int, toIndex: Int): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.movePage", "there are no page operations here")
    }

    fun insertBlankPage(pageIndex: Int, width: Double = A4_WIDTH_PT, height: Double = A4_HEIGHT_PT): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.insertBlankPage", "there are no page operations here")
    }

    /**
     * The insertAt default reads pageCount when the call is made, which points past the last page,
     * but the call throws before the value is used.
     */
    fun importPagesFromFile(path: String, password: String? = null, pages: IntArray? = null, insertAt: Int = pageCount): Boolean {
        throw CompatSurface.unsupportedSurface("PdfPageTools.importPagesFromFile", "there are no page operations here")
    }

    fun flattenPage(pageIndex: Int, flags: Int = FLATTEN_FOR_DISPLAY): Int {
        throw CompatSurface.unsupportedSurface("PdfPageTools.flattenPage", "there is no flatten path here")
    }

    fun flattenAllPages(flags: Int = FLATTEN_FOR_DISPLAY): Int {
        throw CompatSurface.unsupportedSurface("PdfPageTools.flattenAllPages", "there is no flatten path here")
    }

    /**
     * Although this is suspend, it throws at once without suspending.
     */
    suspend fun savePageChangesToFile(path: String) {
        throw CompatSurface.unsupportedSurface(
            "PdfPageTools.savePageChangesToFile",
            "there are no page changes to save; use PDFView.saveTextEditsToFile or " +
                    "PdfSaveOptions.savePdfium(), both of which write text edits and annotations together",
        )
    }
}
