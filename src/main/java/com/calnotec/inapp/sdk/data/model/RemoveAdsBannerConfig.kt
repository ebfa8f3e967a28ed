/*
 * A remove-ads banner block of the config: the plan it sells, the plan it is compared with, and the
 * experience (popup) it opens.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoveAdsBannerConfig(
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("experience") val experience: RemoveAdsExperienceConfig? = null,
)
