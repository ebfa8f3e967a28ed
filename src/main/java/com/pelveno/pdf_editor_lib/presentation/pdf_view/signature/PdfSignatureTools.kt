/*
 * Answers signature queries for a PDFView as though the document has no signatures: an empty list,
 * a count of zero, a null lookup and no availability. The view is stored but never read.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.signature

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView

class PdfSignatureTools internal constructor(private val pdfView: PDFView) {

    /** Signature inspection is not available here, so no signatures are ever reported. */
    val hasSignatures: Boolean get() = false

    /** Always empty: signature inspection is not available here. */
    fun signatures(): List<PdfSignatureInfo> = emptyList()
    fun isAvailable(): Boolean = false
    /**
     * Zero, which matches signatures() being empty.
     */
    val signatureCount: Int get() = 0

    /** Always [PdfSignatureInfo.DOCMDP_NONE], since no signatures are reported. */
    val strictestDocMdpPermission: Int get() = 0

    /** Always null, since no signatures are reported. */
    fun signatureAt(index: Int): PdfSignatureInfo? = null
}
