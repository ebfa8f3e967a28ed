/*
 * Translated text tagged with an integer id, shaped like TranslationSegment.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class TranslatedSegment(
    val id: Int,
    val text: String
)
