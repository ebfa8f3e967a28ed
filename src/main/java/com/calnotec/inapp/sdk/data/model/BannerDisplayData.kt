package com.calnotec.inapp.sdk.data.model

/**
 * Display content for a feature banner.
 */
internal data class BannerDisplayData(
    val headlineText: String?,
    val discountPercent: Int?,
    val bodyContent: BannerBodyContent,
    val basePeriod: BillingPeriod? = null,
)
