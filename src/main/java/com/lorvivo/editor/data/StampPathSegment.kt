/*
 * One JSON path segment: a type string and a flat list of double coordinates.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class StampPathSegment(
    @JsonKey("type") val type: String?,
    @JsonKey("points") val points: List<Double>?,
)
