package app.sort

import app.billing.SubscriptionOffer

/**
 * An offer together with the values used to rank it.
 */
data class RankedOffer(
    val offer: SubscriptionOffer,
    val hasTrial: Boolean,
    val firstPaidMicros: Long,
    val offerToken: String,
)
