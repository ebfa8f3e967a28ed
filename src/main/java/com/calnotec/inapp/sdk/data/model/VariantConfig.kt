/*
 * Presentation settings of one paywall, banner or popup variant: which layout and option to use and
 * the texts and media that override the layout's defaults. Every field may be absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class VariantConfig(
    @field:JsonKey("layout_variant") val layoutVariant: Int? = null,
    @field:JsonKey("option") val option: Int? = null,
    @field:JsonKey("headline_text") val headlineText: String? = null,
    @field:JsonKey("headline_text_trial") val headlineTextTrial: String? = null,
    @field:JsonKey("body_text") val bodyText: String? = null,
    @field:JsonKey("body_text_trial") val bodyTextTrial: String? = null,
    @field:JsonKey("cta_button_text") val ctaButtonText: String? = null,
    @field:JsonKey("cta_button_text_trial") val ctaButtonTextTrial: String? = null,
    @field:JsonKey("media_url") val mediaUrl: String? = null,
    @field:JsonKey("override_product_id") val overrideProductId: String? = null,
    /** The floating banner variant's countdown and badge look (SolviTiaConfigUseCase). */
    @field:JsonKey("timer") val timer: TimerConfig? = null,
    @field:JsonKey("badge_appearance") val badgeAppearance: FloatingBadgeAppearanceConfig? = null,
    /** Plan order of the plan grid ("grid" lays the plans out side by side; PlanOrderKt). */
    @field:JsonKey("plan_order") val planOrder: String? = null,
    /** Rows of the free-vs-paid comparison paywall. */
    @field:JsonKey("free_vs_paid") val freeVsPaid: List<FreeVsPaidRowConfig>? = null,
    /** The rating star row: shown unless either flag is false. */
    @field:JsonKey("show_rating_badge") val showRatingBadge: Boolean? = null,
    @field:JsonKey("rating_badge") val ratingBadge: RatingBadgeConfig? = null,
    /** The trial-card paywall's remote slides and plan texts (app.zenmetec.ZenmeTecMapper). */
    @field:JsonKey("zenme_tec") val zenmeTec: ZenmeTecRcConfig? = null,
    @field:JsonKey("benefits") val benefits: List<BenefitConfig>? = null,
    @field:JsonKey("slider") val slider: List<SliderHeroUrlConfig>? = null,
)
