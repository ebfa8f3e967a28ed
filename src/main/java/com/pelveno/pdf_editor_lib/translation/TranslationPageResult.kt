/*
 * Per-page counts; skippedOrFailed defaults to total minus translated, so 10 and 7 give 3.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class TranslationPageResult(
    val pageIndex: Int,
    val totalUnits: Int,
    val translatedUnits: Int,
    val skippedOrFailed: Int = totalUnits - translatedUnits,
    val noTranslatableText: Boolean = totalUnits == 0
)
