/*
 * One offer of the exit-intent popup: the plans it sells, its layout variant and how often it shows.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class ExitOfferPlate(
    @field:JsonKey("plan_id") val planId: String? = null,
    @field:JsonKey("compare_plan_id") val comparePlanId: String? = null,
    @field:JsonKey("layout_variant") val layoutVariant: Int = 1,
    @field:JsonKey("frequency") val frequency: Int? = null,
)
