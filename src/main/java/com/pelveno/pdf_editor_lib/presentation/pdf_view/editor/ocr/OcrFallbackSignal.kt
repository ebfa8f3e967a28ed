package com.pelveno.pdf_editor_lib.presentation.pdf_view.editor.ocr

import androidx.annotation.Keep

/**
 * Describes an edit that was declined for a text object, together with the OCR engine
 * availability and the scope to use for the fallback.
 */
@Keep
data class OcrFallbackSignal(
    val pageIndex: Int,
    val objIndex: Int,
    val op: String,
    /** Length of the text whose edit was declined. */
    val declinedTextLength: Int,
    val engine: OcrEngineAvailability,
    val scope: OcrFallbackScope,
)
