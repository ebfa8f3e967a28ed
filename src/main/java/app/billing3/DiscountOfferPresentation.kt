/*
 * Bundles preformatted display strings for a discount offer. The strikethrough price and both
 * per-period transition texts are nullable, so callers must handle their absence.
 */
package app.billing3

data class DiscountOfferPresentation(
    val headlineFormattedPrice: String,
    val strikethroughFormattedPrice: String?,
    val periodLabel: String,
    val planNameLabel: String,
    val billingSummaryText: String,
    val forFirstPeriodThenPerPeriodText: String?,
    val nowThenAfterPeriodText: String?,
)
