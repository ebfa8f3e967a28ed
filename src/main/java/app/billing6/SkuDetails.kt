/*
 * Carries nullable display and price data for one product, compared by value across every field as
 * a data class.
 */
package app.billing6

/**
 * Any field may be null, so readers must handle missing prices and periods.
 */
data class SkuDetails(
    val title: String?,
    val description: String?,
    val freeTrailPeriod: String?,
    val introductoryPrice: String?,
    val introductoryPriceAmount: Double?,
    val introductoryPriceCycles: Int?,
    val introductoryPricePeriod: String?,
    val originalPrice: String?,
    val originalPriceAmount: Double?,
    val price: String?,
    val priceAmount: Double?,
    val priceCurrencyCode: String?,
    val subscriptionPeriod: String?,
    val priceAmountMicros: Long?
) {
    /** The name the purchase screens read the trial period under. */
    val freeTrialPeriod: String? get() = freeTrailPeriod
}
