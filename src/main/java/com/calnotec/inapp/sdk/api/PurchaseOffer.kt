package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/** How to choose a subscription offer. */
@Keep
public abstract class PurchaseOffer {
    /**
     * Selects an offer by offer id and/or base plan id, or by a [tag].
     */
    public data class ById(
        public val offerId: String? = null,
        public val basePlanId: String? = null,
        public val tag: String? = null,
    ) : PurchaseOffer()
}
