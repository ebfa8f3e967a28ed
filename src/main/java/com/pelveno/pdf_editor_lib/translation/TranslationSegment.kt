/*
 * One piece of text to translate, identified by an integer id.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class TranslationSegment(
    val id: Int,
    val text: String
)
