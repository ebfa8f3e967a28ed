/*
 * The iText 5 reader and page copier under the short names MergePdfTask (and the protect task)
 * use, on OpenPDF: x2_2(path, password) is a PdfReader (h.i() its page count, b() close, x the
 * static "import pages without the owner password" switch), g1_2(document, stream) a PdfCopy
 * (R(reader, n) takes page n, H(page) adds it, a the writer whose flush() empties its stream).
 */
package app.editor.input

import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfImportedPage
import com.lowagie.text.pdf.PdfReader
import java.io.OutputStream

class x2_2(path: String, password: ByteArray?) : PdfReader(path, password) {
    val h: x2_2 get() = this
    fun i(): Int = numberOfPages
    fun b() = close()

    companion object {
        @JvmField
        var x: Boolean = false
    }
}

class g1_2(document: Document, stream: OutputStream) : PdfCopy(document, stream) {
    val a: g1_2 get() = this

    fun R(reader: PdfReader, page: Int): PdfImportedPage {
        if (x2_2.x) reader.setModificationAllowedWithoutOwnerPassword(true)
        return getImportedPage(reader, page)
    }

    fun H(page: PdfImportedPage) = addPage(page)
}
