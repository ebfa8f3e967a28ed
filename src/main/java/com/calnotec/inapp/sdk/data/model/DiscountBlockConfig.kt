/*
 * A discount screen or popup block of a paywall screen: the discounted plan, the plan it is compared
 * with, its countdown, layout variant and texts.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class DiscountBlockConfig(
    @field:JsonKey("plan_id") val planId: String? = null,
    @field:JsonKey("compare_plan_id") val comparePlanId: String? = null,
    @field:JsonKey("timer") val timer: TimerConfig? = null,
    @field:JsonKey("layout_variant") val layoutVariant: Int = 1,
    @field:JsonKey("headline_text") val headlineText: String? = null,
    @field:JsonKey("body_text") val bodyText: String? = null,
    @field:JsonKey("cta_button_text") val ctaButtonText: String? = null,
    @field:JsonKey("display") val display: DisplayFrequency? = null,
)
