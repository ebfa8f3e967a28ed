/*
 * One JSON path segment: a type string and a flat list of double coordinates.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StampPathSegment(
    @SerializedName("type") val type: String?,
    @SerializedName("points") val points: List<Double>?,
)
