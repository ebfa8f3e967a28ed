/*
 * Turns a product (and an optional product it is compared with) into banner price data.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface BannerPriceResolver {
    fun resolve(info: SubscriptionInfo, compareInfo: SubscriptionInfo?): BannerPriceResult
}
