/*
 * Holds paywall screen settings read from JSON keys, with a default for every key so a missing key
 * still yields a usable value. Most settings are plain public values. The experiment mode is
 * stored privately as nullable and read through two getters: one substitutes NORMAL, the other
 * keeps the null so internal code can tell an absent key from an explicit NORMAL. The discount
 * screen and the discount popup each have their own block config, plan type and display frequency,
 * defaulting to no config, Annual and Off.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.calnotec.inapp.sdk.api.SplashExperimentMode
import app.paywall6.ThemeMode
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Keep tells Android code shrinking to retain this class and its members. For example, JSON
 * without experiment_mode gives experimentMode NORMAL but experimentModeOrNull null, while JSON
 * without plan_ids gives an empty list rather than null.
 */
@Keep
data class PaywallScreenConfig(
    @JsonKey("display")                 val display: DisplayFrequency = DisplayFrequency.EveryTime,
    @JsonKey("use_revenue_cat")         val useRevenueCat: Boolean = false,
    @JsonKey("show_legacy")             val showLegacy: Boolean = false,
    @JsonKey("full_screen_click")       val fullScreenClick: Boolean = false,
    // Null when the key is absent, otherwise the concrete mode.
    @JsonKey("experiment_mode")         private val experimentModeWire: SplashExperimentMode? = null,
    @JsonKey("enable_ui_animations")    val enableUiAnimations: Boolean? = null,
    @JsonKey("cta_button_text")         val ctaButtonText: String? = null,
    @JsonKey("cta_button_text_trial")   val ctaButtonTextTrial: String? = null,
    @JsonKey("x_button_delay_sec")      val xButtonDelaySec: Int? = null,
    @JsonKey("block_back_press")        val blockBackPress: Boolean = false,
    @JsonKey("close_button_position")   val closeButtonPosition: Int? = null,
    @JsonKey("cta_animation")           val ctaAnimation: String? = null,
    @JsonKey("plan_ids")                val planIds: List<PlanIdEntry> = emptyList(),
    @JsonKey("discount_screen")         val discountScreen: DiscountBlockConfig? = null,
    @JsonKey("discount_popup")          val discountPopup: DiscountBlockConfig? = null,
    @JsonKey("plan_type")               val planType: PlanType = PlanType.Annual,
    @JsonKey("discount_popup_plan_type") val discountPopupPlanType: PlanType = PlanType.Annual,
    @JsonKey("discount_screen_display") val discountScreenDisplay: DisplayFrequency = DisplayFrequency.Off,
    @JsonKey("discount_popup_display")  val discountPopupDisplay: DisplayFrequency = DisplayFrequency.Off,
    @JsonKey("highlighted_plan")        val highlightedPlan: PlanType = PlanType.Annual,
    @JsonKey("plan_show")               val planShow: String? = null,
    @JsonKey("theme_mode")              val themeMode: ThemeMode? = null,
    @JsonKey("variant")                 val variant: VariantConfig? = null
) {
    // Falls back to NORMAL when experiment_mode is absent.
    val experimentMode: SplashExperimentMode get() = experimentModeWire ?: SplashExperimentMode.NORMAL

    // Raw value, null when experiment_mode is absent.
    internal val experimentModeOrNull: SplashExperimentMode? get() = experimentModeWire
}
