/*
 * A discount screen or popup block of a paywall screen: the discounted plan, the plan it is compared
 * with, its countdown, layout variant and texts.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DiscountBlockConfig(
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @field:SerializedName("timer") val timer: TimerConfig? = null,
    @field:SerializedName("layout_variant") val layoutVariant: Int = 1,
    @field:SerializedName("headline_text") val headlineText: String? = null,
    @field:SerializedName("body_text") val bodyText: String? = null,
    @field:SerializedName("cta_button_text") val ctaButtonText: String? = null,
    @field:SerializedName("display") val display: DisplayFrequency? = null,
)
