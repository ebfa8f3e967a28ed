/*
 * What a remove-ads banner opens: its plan, comparison plan and layout variant config.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoveAdsExperienceConfig(
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("variant") val variant: VariantConfig? = null,
)
