/*
 * The subscription catalog as last loaded from billing and kept in the SDK's config store.
 */
package app.billing9

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface CachedSubscriptionsAction {
    fun getCachedList(): List<SubscriptionInfo>
}
