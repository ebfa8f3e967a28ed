/*
 * Holds a list of translated segments, each with its own id.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

@Keep
data class TranslationResult(val segments: List<TranslatedSegment>)
