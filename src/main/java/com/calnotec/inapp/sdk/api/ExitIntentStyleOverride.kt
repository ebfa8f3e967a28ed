package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Groups the per-offer-type style overrides for the exit-intent modal: one for subscription
 * offers and one for lifetime offers. A null entry means no override for that offer type.
 */
@Keep
data class ExitIntentStyleOverride(
    val subscription: ExitOfferStyleOverride? = null,
    val lifetime: ExitOfferStyleOverride? = null,
)
