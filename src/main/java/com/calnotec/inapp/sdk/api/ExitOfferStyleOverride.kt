package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Per-offer-type style override for the exit-intent modal. Every property is optional;
 * null means no override for that element. Colors are given as hex strings.
 */
@Keep
data class ExitOfferStyleOverride(
    val iconUrl: String? = null,
    val iconDrawableRes: Int? = null,
    val headlineText: String? = null,
    val bodyText: String? = null,
    val ctaButtonText: String? = null,
    val goBackButtonText: String? = null,
    val closeAppText: String? = null,
    val backgroundHex: String? = null,
    val ctaButtonColorHex: String? = null,
)
