/*
 * Describes one banner variant: its layout, action, target offering, texts, colors and an optional
 * nested timer.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

/**
 * The text and color fields and timer default to null. The other fields default to layoutVariant
 * 1, action "open_paywall", offeringId "default" and display -1, so a bare instance still names an
 * action and an offering.
 */
data class BannerVariantConfig(
    @SerializedName("layout_variant") val layoutVariant: Int = 1,
    @SerializedName("action") val action: String = "open_paywall",
    @SerializedName("offering_id") val offeringId: String = "default",
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("headline_text") val headlineText: String? = null,
    @SerializedName("body_text") val bodyText: String? = null,
    @SerializedName("cta_button_text") val ctaButtonText: String? = null,
    @SerializedName("title_color") val titleColor: String? = null,
    @SerializedName("subtitle_color") val subtitleColor: String? = null,
    @SerializedName("arrow_tint") val arrowTint: String? = null,
    @SerializedName("cta_text_color") val ctaTextColor: String? = null,
    @SerializedName("cta_button_color") val ctaButtonColor: String? = null,
    @SerializedName("pricing_text_color") val pricingTextColor: String? = null,
    @SerializedName("discount_suffix_color") val discountSuffixColor: String? = null,
    @SerializedName("timer") val timer: BannerTimerConfig? = null,
    @SerializedName("display") val display: Int = -1,
)
