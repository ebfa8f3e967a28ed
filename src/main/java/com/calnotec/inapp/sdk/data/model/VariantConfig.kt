/*
 * Presentation settings of one paywall, banner or popup variant: which layout and option to use and
 * the texts and media that override the layout's defaults. Every field may be absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VariantConfig(
    @field:SerializedName("layout_variant") val layoutVariant: Int? = null,
    @field:SerializedName("option") val option: Int? = null,
    @field:SerializedName("headline_text") val headlineText: String? = null,
    @field:SerializedName("headline_text_trial") val headlineTextTrial: String? = null,
    @field:SerializedName("body_text") val bodyText: String? = null,
    @field:SerializedName("body_text_trial") val bodyTextTrial: String? = null,
    @field:SerializedName("cta_button_text") val ctaButtonText: String? = null,
    @field:SerializedName("cta_button_text_trial") val ctaButtonTextTrial: String? = null,
    @field:SerializedName("media_url") val mediaUrl: String? = null,
    @field:SerializedName("override_product_id") val overrideProductId: String? = null,
    /** The floating banner variant's countdown and badge look (SolviTiaConfigUseCase). */
    @field:SerializedName("timer") val timer: TimerConfig? = null,
    @field:SerializedName("badge_appearance") val badgeAppearance: FloatingBadgeAppearanceConfig? = null,
    /** Plan order of the plan grid ("grid" lays the plans out side by side; PlanOrderKt). */
    @field:SerializedName("plan_order") val planOrder: String? = null,
    /** Rows of the free-vs-paid comparison paywall. */
    @field:SerializedName("free_vs_paid") val freeVsPaid: List<FreeVsPaidRowConfig>? = null,
    /** The rating star row: shown unless either flag is false. */
    @field:SerializedName("show_rating_badge") val showRatingBadge: Boolean? = null,
    @field:SerializedName("rating_badge") val ratingBadge: RatingBadgeConfig? = null,
    /** The trial-card paywall's remote slides and plan texts (app.zenmetec.ZenmeTecMapper). */
    @field:SerializedName("zenme_tec") val zenmeTec: ZenmeTecRcConfig? = null,
    @field:SerializedName("benefits") val benefits: List<BenefitConfig>? = null,
    @field:SerializedName("slider") val slider: List<SliderHeroUrlConfig>? = null,
)
