/*
 * Pairs the product a price was computed for with that price, as the concrete success case of
 * PriceResolution.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Concrete resolved price. The wrapped [product] is the same instance fed to
 * [app.billing9.BannerPriceResolver.resolve] to compute [price].
 */
data class ResolvedPrice(val product: SubscriptionInfo, val price: BannerPriceResult) :
    PriceResolution {
    override fun toString(): String = "Resolved(product=$product, price=$price)"

    /** Whether the offer's period can be compared with the compared plan's. */
    val isCompareCompatible: Boolean get() = price.comparePeriod == null || price.comparePeriod.unit == price.basePeriod?.unit

    val basePeriod get() = price.basePeriod

    val comparePeriod get() = price.comparePeriod
}
