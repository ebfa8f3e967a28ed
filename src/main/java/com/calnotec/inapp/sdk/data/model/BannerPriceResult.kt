package com.calnotec.inapp.sdk.data.model

/**
 * Price data for a banner: offer price and summary text.
 */
data class BannerPriceResult constructor(
    val offerPrice: String,
    /** Reference price; may be null. */
    val fullPrice: String?,
    /** Discount %; null when no discount. */
    val discountPercent: Int?,
    /** Billing period of the offer. */
    val offerPeriod: BillingPeriod?,
    /** Billing period of the reference. */
    val basePeriod: BillingPeriod?,
    /** Compare plan period. */
    val comparePeriod: BillingPeriod? = null,
    /** All summary text as one string. */
    val summaryText: String,
    /** What this result represents. */
    val offerType: OfferType,
    /** True when the plan has a free trial. */
    val hasFreeTrial: Boolean = false,
    /** Free trial period; may be null. */
    val trialPeriod: BillingPeriod? = null,
    /** True when the plan is a subscription. */
    val isSubscription: Boolean = false,
) {
    /** The argument names BannerPriceResolver2 builds results with. */
    constructor(
        offerPrice: String,
        fullPrice: String?,
        discountPercent: Int?,
        offerPeriod: BillingPeriod?,
        period: BillingPeriod?,
        priceTextNoTrial: String?,
        type: OfferType,
        hasTrial: Boolean,
        trial: BillingPeriod?,
        showPeriod: Boolean,
        fullPeriod: BillingPeriod? = null,
    ) : this(offerPrice, fullPrice, discountPercent, offerPeriod, period, fullPeriod, priceTextNoTrial.orEmpty(), type, hasTrial, trial, showPeriod)
}
