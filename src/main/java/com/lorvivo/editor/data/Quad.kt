/*
 * Holds four points as separate x and y doubles, x1 to x4 and then y1 to y4, each tagged with a
 * JSON key of the same name.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Quad(
    @JsonKey("x1") val x1: Double,
    @JsonKey("x2") val x2: Double,
    @JsonKey("x3") val x3: Double,
    @JsonKey("x4") val x4: Double,
    @JsonKey("y1") val y1: Double,
    @JsonKey("y2") val y2: Double,
    @JsonKey("y3") val y3: Double,
    @JsonKey("y4") val y4: Double,
)
