/*
 * Holds remove-ads popup settings mapped from JSON keys; every field defaults to null, so a
 * missing key stays null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoveAdsPopupConfig(
    @field:SerializedName("display_count") val displayCount: Int? = null,
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("variant") val variant: VariantConfig? = null
)
