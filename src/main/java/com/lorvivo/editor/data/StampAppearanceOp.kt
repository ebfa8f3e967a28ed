/*
 * One flat JSON record per stamp drawing step: path fields (matrix, paint, evenOdd, colors, alpha,
 * lineWidth, segments), text fields (text, x, y, fontSize, text scales) and gradient fields share
 * the type, and kind is a free string rather than an enum. Every field is nullable, so an object
 * missing any key still maps to an instance with nulls.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, which
 * JsonKey-based mapping may reach by reflection.
 */
@Keep
data class StampAppearanceOp(
    @JsonKey("kind") val kind: String?,
    @JsonKey("matrix") val matrix: List<Double>?,
    @JsonKey("paint") val paint: String?,
    @JsonKey("evenOdd") val evenOdd: Boolean?,
    @JsonKey("fillColor") val fillColor: String?,
    @JsonKey("strokeColor") val strokeColor: String?,
    @JsonKey("alpha") val alpha: Double?,
    @JsonKey("lineWidth") val lineWidth: Double?,
    @JsonKey("segments") val segments: List<StampPathSegment>?,
    @JsonKey("text") val text: String?,
    @JsonKey("x") val x: Double?,
    @JsonKey("y") val y: Double?,
    @JsonKey("fontSize") val fontSize: Double?,
    @JsonKey("textScaleX") val textScaleX: Double?,
    @JsonKey("textScaleY") val textScaleY: Double?,
    @JsonKey("gradientType") val gradientType: String?,
    @JsonKey("gradientCoords") val gradientCoords: List<Double>?,
    @JsonKey("gradientStartColor") val gradientStartColor: String?,
    @JsonKey("gradientEndColor") val gradientEndColor: String?,
)
