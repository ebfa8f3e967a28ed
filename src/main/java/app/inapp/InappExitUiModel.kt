/*
 * Immutable display data for an in-app exit offer screen: texts, offer and full prices in two
 * string forms each, discount and visibility flags, styling values, a layout variant, a plan id
 * and whether the call-to-action is enabled.
 */
package app.inapp

/**
 * Only the two offer price strings, layoutVariant and the Boolean flags are required; every other
 * value may be null.
 */
data class InappExitUiModel(
    val subtitle: String?,
    val offerSubtext: String?,
    val disclaimer: String?,
    val offerLabelTemplate: String?,
    val discountPercent: Int?,

    val offerPrice: String,
    val offerPricePlain: String,
    val fullPrice: String?,
    val fullPricePlain: String?,
    val periodLabel: String?,

    val showDiscountPercent: Boolean,
    val showStrikethrough: Boolean,

    val ctaText: String?,
    val cancelText: String?,
    val exitText: String?,

    val iconUrl: String?,
    val backgroundHex: String?,
    val layoutVariant: Int,

    val showCloseIcon: Boolean,
    val showGoBackButton: Boolean,

    val planId: String?,
    val ctaEnabled: Boolean
)
