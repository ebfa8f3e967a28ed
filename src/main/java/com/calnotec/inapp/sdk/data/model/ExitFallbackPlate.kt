/*
 * The fallback plate of the exit-intent popup, shown when neither the offer nor the ad can be: its
 * plans and how often it shows.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExitFallbackPlate(
    @field:SerializedName("display") val display: Boolean? = null,
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("frequency") val frequency: Int? = null,
)
