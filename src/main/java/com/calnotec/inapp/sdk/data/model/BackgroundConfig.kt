/*
 * Describes a background, by default a "linear" gradient at angle 180, with each property read
 * from the JSON key named in its JsonKey annotation.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Center coordinates and radius fraction default to 0.5f; colors, corner radius and image URL stay
 * null unless supplied.
 */
@Keep
data class BackgroundConfig(
    @JsonKey("type") val type: String = "linear",
    @JsonKey("start_color") val startColor: String? = null,
    @JsonKey("center_color") val centerColor: String? = null,
    @JsonKey("end_color") val endColor: String? = null,
    @JsonKey("angle") val angle: Int = 180,
    @JsonKey("center_x") val centerX: Float = 0.5f,
    @JsonKey("center_y") val centerY: Float = 0.5f,
    @JsonKey("gradient_radius_fraction") val gradientRadiusFraction: Float = 0.5f,
    @JsonKey("corner_radius_sdp") val cornerRadiusSdp: Float? = null,
    @JsonKey("image_url") val imageUrl: String? = null,
)
