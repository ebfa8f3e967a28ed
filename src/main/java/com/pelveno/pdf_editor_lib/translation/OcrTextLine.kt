/*
 * One recognized line with its box; confidence and angle default to NaN, which never compares
 * equal.
 */
package com.pelveno.pdf_editor_lib.translation

import android.graphics.RectF

import androidx.annotation.Keep

@Keep
data class OcrTextLine(
    val text: String,
    val boundingBox: RectF,
    val confidence: Float = Float.NaN,
    val angleDegrees: Float = Float.NaN
)
