/*
 * The banner display resolver: prices come from the injected BannerPriceResolver.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

class PreferencesRepositoryImpl(private val priceResolver: BannerPriceResolver) : BannerDisplayResolver {
    override fun resolveDisplay(info: SubscriptionInfo, compareInfo: SubscriptionInfo?): BannerPriceResult =
        priceResolver.resolve(info, compareInfo)
}
