/*
 * The document behind a PDFView. The engine view holds the document itself, so only the merge
 * positions reported to the host are kept here.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

class PdfFile private constructor() {
    enum class MergeType { TOP, BOTTOM }
}
