/*
 * One flat JSON record per stamp drawing step: path fields (matrix, paint, evenOdd, colors, alpha,
 * lineWidth, segments), text fields (text, x, y, fontSize, text scales) and gradient fields share
 * the type, and kind is a free string rather than an enum. Every field is nullable, so an object
 * missing any key still maps to an instance with nulls.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, which
 * SerializedName-based mapping may reach by reflection.
 */
@Keep
data class StampAppearanceOp(
    @SerializedName("kind") val kind: String?,
    @SerializedName("matrix") val matrix: List<Double>?,
    @SerializedName("paint") val paint: String?,
    @SerializedName("evenOdd") val evenOdd: Boolean?,
    @SerializedName("fillColor") val fillColor: String?,
    @SerializedName("strokeColor") val strokeColor: String?,
    @SerializedName("alpha") val alpha: Double?,
    @SerializedName("lineWidth") val lineWidth: Double?,
    @SerializedName("segments") val segments: List<StampPathSegment>?,
    @SerializedName("text") val text: String?,
    @SerializedName("x") val x: Double?,
    @SerializedName("y") val y: Double?,
    @SerializedName("fontSize") val fontSize: Double?,
    @SerializedName("textScaleX") val textScaleX: Double?,
    @SerializedName("textScaleY") val textScaleY: Double?,
    @SerializedName("gradientType") val gradientType: String?,
    @SerializedName("gradientCoords") val gradientCoords: List<Double>?,
    @SerializedName("gradientStartColor") val gradientStartColor: String?,
    @SerializedName("gradientEndColor") val gradientEndColor: String?,
)
