/*
 * Describes a background, by default a "linear" gradient at angle 180, with each property read
 * from the JSON key named in its SerializedName annotation.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Center coordinates and radius fraction default to 0.5f; colors, corner radius and image URL stay
 * null unless supplied.
 */
@Keep
data class BackgroundConfig(
    @SerializedName("type") val type: String = "linear",
    @SerializedName("start_color") val startColor: String? = null,
    @SerializedName("center_color") val centerColor: String? = null,
    @SerializedName("end_color") val endColor: String? = null,
    @SerializedName("angle") val angle: Int = 180,
    @SerializedName("center_x") val centerX: Float = 0.5f,
    @SerializedName("center_y") val centerY: Float = 0.5f,
    @SerializedName("gradient_radius_fraction") val gradientRadiusFraction: Float = 0.5f,
    @SerializedName("corner_radius_sdp") val cornerRadiusSdp: Float? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
)
