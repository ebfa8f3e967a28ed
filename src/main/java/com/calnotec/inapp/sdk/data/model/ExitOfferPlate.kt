/*
 * One offer of the exit-intent popup: the plans it sells, its layout variant and how often it shows.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExitOfferPlate(
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("layout_variant") val layoutVariant: Int = 1,
    @field:SerializedName("frequency") val frequency: Int? = null,
)
