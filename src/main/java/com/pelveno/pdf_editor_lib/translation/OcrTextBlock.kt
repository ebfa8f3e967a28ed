/*
 * One recognized text block with its RectF bounds and its lines, which default to an empty list.
 */
package com.pelveno.pdf_editor_lib.translation

import android.graphics.RectF

import androidx.annotation.Keep

@Keep
data class OcrTextBlock(
    val text: String,
    val boundingBox: RectF,
    val lines: List<OcrTextLine> = emptyList()
)
