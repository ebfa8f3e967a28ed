/*
 * Recognized text blocks, plus a script-supported flag that defaults to true.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class OcrResult(
    val blocks: List<OcrTextBlock>,
    val scriptSupported: Boolean = true
)
