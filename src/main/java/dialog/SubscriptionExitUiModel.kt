package dialog

/**
 * Display state for the subscription exit UI.
 */
data class SubscriptionExitUiModel(
    val subtitle: String?,
    val offerLabelTemplate: String?,
    val discountPercent: Int?,
    val offerPrice: String,
    val offerPricePlain: String,
    val fullPrice: String?,
    val fullPricePlain: String?,
    val planPeriodLabel: String?,
    val showDiscountPercent: Boolean,
    val showStrikethrough: Boolean,
    val priceDetail: String?,
    val disclaimer: String?,
    val ctaText: String?,
    val cancelText: String?,
    val exitText: String?,
    val iconUrl: String?,
    val backgroundHex: String?,
    val layoutVariant: Int,
    val showCloseIcon: Boolean,
    val showGoBackButton: Boolean,
    val planId: String?,
    val ctaEnabled: Boolean,
    val timerSeconds: Int?,
)
