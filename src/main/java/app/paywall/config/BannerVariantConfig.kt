/*
 * Describes one banner variant: its layout, action, target offering, texts, colors and an optional
 * nested timer.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The text and color fields and timer default to null. The other fields default to layoutVariant
 * 1, action "open_paywall", offeringId "default" and display -1, so a bare instance still names an
 * action and an offering.
 */
data class BannerVariantConfig(
    @JsonKey("layout_variant") val layoutVariant: Int = 1,
    @JsonKey("action") val action: String = "open_paywall",
    @JsonKey("offering_id") val offeringId: String = "default",
    @JsonKey("product_id") val productId: String? = null,
    @JsonKey("headline_text") val headlineText: String? = null,
    @JsonKey("body_text") val bodyText: String? = null,
    @JsonKey("cta_button_text") val ctaButtonText: String? = null,
    @JsonKey("title_color") val titleColor: String? = null,
    @JsonKey("subtitle_color") val subtitleColor: String? = null,
    @JsonKey("arrow_tint") val arrowTint: String? = null,
    @JsonKey("cta_text_color") val ctaTextColor: String? = null,
    @JsonKey("cta_button_color") val ctaButtonColor: String? = null,
    @JsonKey("pricing_text_color") val pricingTextColor: String? = null,
    @JsonKey("discount_suffix_color") val discountSuffixColor: String? = null,
    @JsonKey("timer") val timer: BannerTimerConfig? = null,
    @JsonKey("display") val display: Int = -1,
)
