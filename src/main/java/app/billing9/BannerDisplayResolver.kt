/*
 * Resolves what a discount banner displays; PreferencesRepositoryImpl is the implementation.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface BannerDisplayResolver {
    fun resolveDisplay(info: SubscriptionInfo, compareInfo: SubscriptionInfo?): BannerPriceResult
}
