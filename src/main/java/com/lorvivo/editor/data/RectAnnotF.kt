/*
 * Holds a rectangle's four edges as doubles, each tagged with a JSON key of the same name.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RectAnnotF(
    @SerializedName("bottom") val bottom: Double,
    @SerializedName("left") val left: Double,
    @SerializedName("right") val right: Double,
    @SerializedName("top") val top: Double,
)
