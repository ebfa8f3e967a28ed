/*
 * A remove-ads banner block of the config: the plan it sells, the plan it is compared with, and the
 * experience (popup) it opens.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RemoveAdsBannerConfig(
    @field:JsonKey("plan_id") val planId: String? = null,
    @field:JsonKey("compare_plan_id") val comparePlanId: String? = null,
    @field:JsonKey("experience") val experience: RemoveAdsExperienceConfig? = null,
)
