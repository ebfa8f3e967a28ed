package com.pelveno.pdf_editor_lib.presentation.pdf_view.font

import androidx.annotation.Keep

/**
 * PDF fallback font information.
 *
 * @property familyName family name
 * @property weight font weight
 * @property italic whether the font is italic
 * @property byteArraySource provider of the font bytes
 */
@Keep
data class PdfFallbackFont(
    val familyName: String,
    val weight: Int = 400,
    val italic: Boolean = false,
    val byteArraySource: kotlin.jvm.functions.Function0<ByteArray>,
)
