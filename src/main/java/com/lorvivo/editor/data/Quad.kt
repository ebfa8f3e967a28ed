/*
 * Holds four points as separate x and y doubles, x1 to x4 and then y1 to y4, each tagged with a
 * JSON key of the same name.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Quad(
    @SerializedName("x1") val x1: Double,
    @SerializedName("x2") val x2: Double,
    @SerializedName("x3") val x3: Double,
    @SerializedName("x4") val x4: Double,
    @SerializedName("y1") val y1: Double,
    @SerializedName("y2") val y2: Double,
    @SerializedName("y3") val y3: Double,
    @SerializedName("y4") val y4: Double,
)
