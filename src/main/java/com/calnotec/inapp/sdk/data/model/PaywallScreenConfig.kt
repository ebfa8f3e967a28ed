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
import com.google.gson.annotations.SerializedName

/**
 * Keep tells Android code shrinking to retain this class and its members. For example, JSON
 * without experiment_mode gives experimentMode NORMAL but experimentModeOrNull null, while JSON
 * without plan_ids gives an empty list rather than null.
 */
@Keep
data class PaywallScreenConfig(
    @SerializedName("display")                 val display: DisplayFrequency = DisplayFrequency.EveryTime,
    @SerializedName("use_revenue_cat")         val useRevenueCat: Boolean = false,
    @SerializedName("show_legacy")             val showLegacy: Boolean = false,
    @SerializedName("full_screen_click")       val fullScreenClick: Boolean = false,
    // Null when the key is absent, otherwise the concrete mode.
    @SerializedName("experiment_mode")         private val experimentModeWire: SplashExperimentMode? = null,
    @SerializedName("enable_ui_animations")    val enableUiAnimations: Boolean? = null,
    @SerializedName("cta_button_text")         val ctaButtonText: String? = null,
    @SerializedName("cta_button_text_trial")   val ctaButtonTextTrial: String? = null,
    @SerializedName("x_button_delay_sec")      val xButtonDelaySec: Int? = null,
    @SerializedName("block_back_press")        val blockBackPress: Boolean = false,
    @SerializedName("close_button_position")   val closeButtonPosition: Int? = null,
    @SerializedName("cta_animation")           val ctaAnimation: String? = null,
    @SerializedName("plan_ids")                val planIds: List<PlanIdEntry> = emptyList(),
    @SerializedName("discount_screen")         val discountScreen: DiscountBlockConfig? = null,
    @SerializedName("discount_popup")          val discountPopup: DiscountBlockConfig? = null,
    @SerializedName("plan_type")               val planType: PlanType = PlanType.Annual,
    @SerializedName("discount_popup_plan_type") val discountPopupPlanType: PlanType = PlanType.Annual,
    @SerializedName("discount_screen_display") val discountScreenDisplay: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("discount_popup_display")  val discountPopupDisplay: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("highlighted_plan")        val highlightedPlan: PlanType = PlanType.Annual,
    @SerializedName("plan_show")               val planShow: String? = null,
    @SerializedName("theme_mode")              val themeMode: ThemeMode? = null,
    @SerializedName("variant")                 val variant: VariantConfig? = null
) {
    // Falls back to NORMAL when experiment_mode is absent.
    val experimentMode: SplashExperimentMode get() = experimentModeWire ?: SplashExperimentMode.NORMAL

    // Raw value, null when experiment_mode is absent.
    internal val experimentModeOrNull: SplashExperimentMode? get() = experimentModeWire
}
