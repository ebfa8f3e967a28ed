/*
 * What a remove-ads banner opens: its plan, comparison plan and layout variant config.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RemoveAdsExperienceConfig(
    @field:JsonKey("plan_id") val planId: String? = null,
    @field:JsonKey("compare_plan_id") val comparePlanId: String? = null,
    @field:JsonKey("variant") val variant: VariantConfig? = null,
)
