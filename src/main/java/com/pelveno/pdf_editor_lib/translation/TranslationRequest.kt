/*
 * Holds a language pair and the segments to translate.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class TranslationRequest(
    val sourceLanguage: String,
    val targetLanguage: String,
    val segments: List<TranslationSegment>
)
