/*
 * The rating badge of a paywall variant: whether it shows and the rating its stars fill to.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RatingBadgeConfig(
    @field:SerializedName("show") val show: Boolean? = null,
    @field:SerializedName("default_rating") val defaultRating: Double? = null,
)
