/*
 * CachedSubscriptionsAction over the SDK's config store.
 */
package app.billing9

import app.billing8.AppConfigStore
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

class CachedSubscriptionsActionImpl(private val configStore: AppConfigStore) : CachedSubscriptionsAction {
    override fun getCachedList(): List<SubscriptionInfo> = configStore.getSubscriptionInfoList()
}
