/*
 * Holds remove-ads popup settings mapped from JSON keys; every field defaults to null, so a
 * missing key stays null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RemoveAdsPopupConfig(
    @field:JsonKey("display_count") val displayCount: Int? = null,
    @field:JsonKey("plan_id") val planId: String? = null,
    @field:JsonKey("compare_plan_id") val comparePlanId: String? = null,
    @field:JsonKey("variant") val variant: VariantConfig? = null
)
