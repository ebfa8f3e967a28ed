/*
 * Holds a rectangle's four edges as doubles, each tagged with a JSON key of the same name.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RectAnnotF(
    @JsonKey("bottom") val bottom: Double,
    @JsonKey("left") val left: Double,
    @JsonKey("right") val right: Double,
    @JsonKey("top") val top: Double,
)
